/*
 * Describes one tracking session as a bindable object that can travel as a value inside a map. Its
 * title and list of qualifier strings are plain fields fixed at creation, and it has three
 * reactive children: an optional tree root, a close signal and an optional integer selected
 * qualifier. The companion marshaller writes the id, title, tree root, close signal,
 * count-prefixed qualifier list and selected qualifier in that order. Read consumes them in the
 * same order and restores the id with withId. The public constructor builds fresh, empty children
 * for a session created locally.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdTrackingSession private constructor(
    val title: String,
    private val _treeRoot: RdOptionalProperty<RdTrackingTreeNode>,
    private val _close: RdSignal<Unit>,
    val possibleQualifiers: List<String>,
    private val _selectedQualifier: RdOptionalProperty<Int>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdTrackingSession> {
        override val _type: Class<RdTrackingSession> = RdTrackingSession::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTrackingSession {
            val id = RdId.read(buffer)
            val title = buffer.readString()
            val tree_root = RdOptionalProperty.read(ctx, buffer, RdTrackingTreeNode)
            val close = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // length-prefixed list of strings
            val count = buffer.readInt()
            // A negative count stops the read with an exception before any list is allocated. A
            // count of zero skips the loop, because 1..0 is an empty range.
            if (count < 0) throw NullPointerException("Length of array is negative: $count")
            val possibleQualifiers = ArrayList<String>(count)
            for (i in 1..count) possibleQualifiers.add(buffer.readString())
            val selectedQualifier = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val res = RdTrackingSession(title, tree_root, close, possibleQualifiers, selectedQualifier)
            // The object is given the id read from the buffer instead of a new one, so this copy
            // and its children carry the same id the writer sent.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTrackingSession) {
            // Mirrors read step for step, so any change to the order or types here has to be made
            // in read too.
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            RdOptionalProperty.write(ctx, buffer, value._treeRoot)
            RdSignal.write(ctx, buffer, value._close)
            buffer.writeInt(value.possibleQualifiers.size)
            for (v in value.possibleQualifiers) buffer.writeString(v)
            RdOptionalProperty.write(ctx, buffer, value._selectedQualifier)
        }
    }
    //fields
    val treeRoot: IOptPropertyView<RdTrackingTreeNode> get() = _treeRoot
    /**
     * Close carries no payload, only Unit. Only selectedQualifier is exposed as mutable, while
     * treeRoot is exposed as a view.
     */
    val close: ISignal<Unit> get() = _close
    val selectedQualifier: IOptProperty<Int> get() = _selectedQualifier
    //initializer
    init {
        // optimizeNested is set on the selected-qualifier property only, not on treeRoot.
        _selectedQualifier.optimizeNested = true
    }
    
    init {
        // Only the reactive children are registered for binding; title and possibleQualifiers are
        // plain values that are serialized once and never bound.
        bindableChildren.add("treeRoot" to _treeRoot)
        bindableChildren.add("close" to _close)
        bindableChildren.add("selectedQualifier" to _selectedQualifier)
    }
    
    //secondary constructor
    constructor(
        title: String,
        possibleQualifiers: List<String>
    ) : this(
        title,
        RdOptionalProperty<RdTrackingTreeNode>(RdTrackingTreeNode),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        possibleQualifiers,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each field on its own indented line between parentheses, including the unbound
        // title and qualifier list.
        printer.println("RdTrackingSession (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("treeRoot = "); _treeRoot.print(printer); println()
            print("close = "); _close.print(printer); println()
            print("possibleQualifiers = "); possibleQualifiers.print(printer); println()
            print("selectedQualifier = "); _selectedQualifier.print(printer); println()
        }
        printer.print(")")
    }
}
