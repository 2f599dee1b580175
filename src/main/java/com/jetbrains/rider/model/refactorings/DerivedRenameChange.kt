/*
 * Models one rename with the derived elements that go with it. The old name and element list are
 * fixed, while the new name, the enabled flag and the navigate signal are reactive and can change
 * after binding. The public constructor builds these reactive parts fresh for a local instance,
 * and the companion's read rebuilds them from a buffer. Read and write share one field order, so
 * any field added or moved must change both together.
 */
package com.jetbrains.rider.model.refactorings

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
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 *#### Generation info:
 *  - Class: com.jetbrains.rider.model.refactorings.DerivedRenameChange
 *  - Namespace: com.jetbrains.rider.model.refactorings
 */
class DerivedRenameChange private constructor(
    val oldName: String,
    private val _newName: RdOptionalProperty<String>,
    private val _enabled: RdOptionalProperty<Boolean>,
    private val _navigate: RdSignal<Unit>,
    val elements: List<DerivedRenameElement>
 ) : RdBindableBase() {
    //constructor
    init {
        // Kotlin runs init blocks in declaration order, so this flag is set on both properties
        // before the next block registers them as children.
        _newName.optimizeNested = true
        _enabled.optimizeNested = true
    }

    //initializer
    init {
        // These keys name the children for binding; the shown read and write never use them and
        // rely only on field order.
        bindableChildren.add("newName" to _newName)
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("navigate" to _navigate)
        bindableChildren.add("elements" to elements)
    }

    /**
     * Builds a local change with empty optional properties and a new navigate signal, parts that
     * read would otherwise take from the buffer.
     */
    constructor(
        oldName: String,
        elements: List<DerivedRenameElement>
    ) : this(
        oldName,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        elements
    )

    val newName: IOptProperty<String> get() = _newName
    val enabled: IOptProperty<Boolean> get() = _enabled
    val navigate: ISignal<Unit> get() = _navigate

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("DerivedRenameChange (")
        printer.indent {
            print("oldName = "); oldName.print(printer); println()
            print("newName = "); _newName.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
            print("elements = "); elements.print(printer); println()
        }
        printer.print(")")
    }
    companion object : IMarshaller<DerivedRenameChange> {
        override val _type: Class<DerivedRenameChange> = DerivedRenameChange::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DerivedRenameChange  {
            // Each record holds the RdId, oldName, the three reactive parts and then the element
            // list, in the same order write emits them.
            val id = RdId.read(buffer)
            val oldName = buffer.readString()
            val newName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val navigate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // elements are stored as a count followed by the items
            val elementsCount = buffer.readInt()
            // A negative count throws before any allocation; a count of zero gives an empty list
            // and reads no element records.
            if (elementsCount < 0) throw NullPointerException("Length of array is negative: $elementsCount")
            val elements = ArrayList<DerivedRenameElement>(elementsCount)
            repeat(elementsCount) { elements.add(DerivedRenameElement.read(ctx, buffer)) }
            // withId attaches the id read first, so the rebuilt change keeps the identity it was
            // written with.
            return DerivedRenameChange(oldName, newName, enabled, navigate, elements).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DerivedRenameChange)  {
            value.rdid.write(buffer)
            buffer.writeString(value.oldName)
            RdOptionalProperty.write(ctx, buffer, value._newName)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdSignal.write(ctx, buffer, value._navigate)
            // The size precedes the items so read knows how many records follow; a change with two
            // elements writes 2 and then two DerivedRenameElement records.
            buffer.writeInt(value.elements.size)
            for (element in value.elements) {
                DerivedRenameElement.write(ctx, buffer, element)
            }
        }


    }
}
