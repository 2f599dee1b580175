/*
 * Describes one node of a pull-tool session tree and how it crosses the wire. It adds an optional
 * children property to the icon, text, fixes and reactive parts kept by PullToolSessionBaseNode.
 * The companion marshaller writes the node's id and then every part in a fixed order, and read
 * must take them back in that same order. Read builds the node through the private constructor and
 * then attaches the id with withId. The print method lists each part, nesting the children's own
 * output.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The private constructor takes reactive parts that already exist, so a node is built either by
 * the public constructor, which makes fresh empty properties and a signal, or by read, which takes
 * them from the buffer.
 */
class PullToolSessionNode private constructor(
    private val _children: RdOptionalProperty<PullToolSessionNodeChildren>,
    icon: Icon,
    text: String,
    _resolutionText: RdOptionalProperty<String>,
    _isEnabled: RdOptionalProperty<Boolean>,
    possibleFixes: List<String>,
    _selectedFix: RdOptionalProperty<Int>,
    _navigate: RdSignal<Unit>
) : PullToolSessionBaseNode(icon, text, _resolutionText, _isEnabled, possibleFixes, _selectedFix, _navigate) {
    //primary constructor
    init {
        // Adds the children property under the name "children" to the bindable parts list, which
        // already holds whatever the base class put in it.
        bindableChildren.add("children" to _children)
    }
    
    //secondary constructor
    constructor(
        icon: Icon,
        text: String,
        possibleFixes: List<String>
    ) : this(
        RdOptionalProperty<PullToolSessionNodeChildren>(PullToolSessionNodeChildren),
        icon,
        text,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        possibleFixes,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //companion
    
    companion object : IMarshaller<PullToolSessionNode> {
        override val _type: Class<PullToolSessionNode> = PullToolSessionNode::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PullToolSessionNode {
            // The id is read first because write puts rdid first; it is attached only at the end,
            // through withId, after every other part has been read.
            val _id = RdId.read(buffer)
            val _children = RdOptionalProperty.read(ctx, buffer, PullToolSessionNodeChildren)
            val icon = ctx.serializers.readPolymorphic<Icon>(ctx, buffer)
            val text = buffer.readString()
            val _resolutionText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // length-prefixed list of strings
            val possibleFixesSize = buffer.readInt()
            // A negative length prefix stops the read with an exception before any list is
            // allocated; a zero prefix gives an empty list.
            if (possibleFixesSize < 0) throw NullPointerException("Length of array is negative: $possibleFixesSize")
            val possibleFixes = ArrayList<String>(possibleFixesSize)
            // For example, fixes ["a", "b"] are written as the int 2 followed by two strings, so
            // this loop runs twice and rebuilds the list in the same order.
            repeat(possibleFixesSize) { possibleFixes.add(buffer.readString()) }
            val _selectedFix = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _navigate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return PullToolSessionNode(_children, icon, text, _resolutionText, _isEnabled, possibleFixes, _selectedFix, _navigate).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PullToolSessionNode)  {
            // Each part is written in exactly the order read takes it; moving, adding or dropping
            // a part on only one side shifts every later read.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._children)
            // The icon is written polymorphically, so the concrete Icon type travels with it and
            // readPolymorphic can rebuild that type.
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            buffer.writeString(value.text)
            RdOptionalProperty.write(ctx, buffer, value._resolutionText)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            buffer.writeInt(value.possibleFixes.size)
            for (v in value.possibleFixes) buffer.writeString(v)
            RdOptionalProperty.write(ctx, buffer, value._selectedFix)
            RdSignal.write(ctx, buffer, value._navigate)
        }
        
        
    }
    //fields
    val children : IOptPropertyView<PullToolSessionNodeChildren>
                get() = _children
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Each property prints its own current state inside the indented block, so a node with
        // children prints its whole subtree nested.
        printer.println("PullToolSessionNode (")
        printer.indent {
            print("children = "); _children.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("text = "); text.print(printer); println()
            print("resolutionText = "); _resolutionText.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("possibleFixes = "); possibleFixes.print(printer); println()
            print("selectedFix = "); _selectedFix.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
        }
        printer.print(")")
    }
}
