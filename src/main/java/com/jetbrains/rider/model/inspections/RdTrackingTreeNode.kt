/*
 * Defines a tree node for a reactive protocol model, with a companion marshaller that writes and
 * reads its fields in one fixed order: id, insertion index, icons, text, hasChildren, expansion
 * state, navigation signal, children. Reads and writes must keep that order in step, since nothing
 * else marks where one field ends. Text, expansion, navigation and children are reactive members
 * registered as bindable children, so they are bound together with the node. The children list
 * recurses through the same marshaller, so a whole subtree travels in one value.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.model.ModelRichText
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdTrackingTreeNode private constructor(
    val indexOnInsertion: Int,
    val icons: List<com.jetbrains.rider.model.Icon>,
    private val _text: RdOptionalProperty<ModelRichText>,
    val hasChildren: Boolean,
    private val _isExpanded: RdOptionalProperty<Boolean>,
    private val _navigateTo: RdSignal<Boolean>,
    private val _children: RdOptionalProperty<List<RdTrackingTreeNode>>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdTrackingTreeNode> {
        override val _type: Class<RdTrackingTreeNode> = RdTrackingTreeNode::class.java
        
        // Serializer for the children list: element count followed by each node
        private val __RdTrackingTreeNodeListSerializer: ISerializer<List<RdTrackingTreeNode>> = object : ISerializer<List<RdTrackingTreeNode>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<RdTrackingTreeNode> {
                val count = buffer.readInt()
                // A negative count read from the buffer aborts the read with an exception before
                // any list is allocated.
                if (count < 0) throw NullPointerException("Length of array is negative: $count")
                val list = ArrayList<RdTrackingTreeNode>(count)
                // When count is 0 the range 1..0 is empty and an empty list is returned; each
                // element reads a full node, including that node's own children.
                for (i in 1..count) list.add(RdTrackingTreeNode.read(ctx, buffer))
                return list
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<RdTrackingTreeNode>) {
                buffer.writeInt(value.size)
                for (item in value) RdTrackingTreeNode.write(ctx, buffer, item)
            }
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTrackingTreeNode  {
            // The id comes first and is reattached with withId at the end, so the rebuilt node
            // carries the identity that write emitted from value.rdid.
            val id = RdId.read(buffer)
            val indexOnInsertion = buffer.readInt()
            val iconCount = buffer.readInt()
            if (iconCount < 0) throw NullPointerException("Length of array is negative: $iconCount")
            val icons = ArrayList<Icon>(iconCount)
            // Icons are read polymorphically, so each element brings its own type information and
            // may be any registered Icon subtype.
            for (i in 1..iconCount) icons.add(ctx.serializers.readPolymorphic<Icon>(ctx, buffer))
            val text = RdOptionalProperty.read(ctx, buffer, ModelRichText)
            val hasChildren = buffer.readBoolean()
            val isExpanded = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val navigateTo = RdSignal.read(ctx, buffer, FrameworkMarshallers.Bool)
            val children = RdOptionalProperty.read(ctx, buffer, __RdTrackingTreeNodeListSerializer)
            // The private constructor takes the reactive members just deserialized, rather than
            // the fresh empty ones the secondary constructor would create.
            val res = RdTrackingTreeNode(indexOnInsertion, icons, text, hasChildren, isExpanded, navigateTo, children)
            return res.withId(id)
        }
        
        /**
         * Must mirror read field for field. Reordering or adding a field on one side only would
         * shift every later field in the stream.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTrackingTreeNode)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.indexOnInsertion)
            val icons = value.icons
            buffer.writeInt(icons.size)
            for (v in icons) ctx.serializers.writePolymorphic(ctx, buffer, v)
            RdOptionalProperty.write(ctx, buffer, value._text)
            buffer.writeBoolean(value.hasChildren)
            RdOptionalProperty.write(ctx, buffer, value._isExpanded)
            RdSignal.write(ctx, buffer, value._navigateTo)
            RdOptionalProperty.write(ctx, buffer, value._children)
        }
    }
    
    //fields
    val text : IOptProperty<ModelRichText> get() = _text
    val isExpanded : IOptProperty<Boolean> get() = _isExpanded
    val navigateTo : ISignal<Boolean> get() = _navigateTo
    /**
     * Children are exposed only through a view type, while text and isExpanded are exposed as full
     * optional properties.
     */
    val children : IOptPropertyView<List<RdTrackingTreeNode>> get() = _children
    //initializer
    init {
        _text.optimizeNested = true
        _isExpanded.optimizeNested = true
    }
    
    init {
        // The names given here key each reactive member in bindableChildren, so binding the node
        // also binds text, expansion, navigation and children.
        bindableChildren.add("text" to _text)
        bindableChildren.add("isExpanded" to _isExpanded)
        bindableChildren.add("navigateTo" to _navigateTo)
        bindableChildren.add("children" to _children)
    }
    
    //secondary constructor
    constructor(
        indexOnInsertion: Int,
        icons: List<com.jetbrains.rider.model.Icon>,
        hasChildren: Boolean
    ) : this(
        indexOnInsertion,
        icons,
        RdOptionalProperty(ModelRichText),
        hasChildren,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Bool),
        RdOptionalProperty(__RdTrackingTreeNodeListSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTrackingTreeNode (")
        printer.indent {
            print("indexOnInsertion = "); indexOnInsertion.print(printer); println()
            print("icons = "); icons.print(printer); println()
            print("text = "); _text.print(printer); println()
            print("hasChildren = "); hasChildren.print(printer); println()
            print("isExpanded = "); _isExpanded.print(printer); println()
            print("navigateTo = "); _navigateTo.print(printer); println()
            print("children = "); _children.print(printer); println()
        }
        printer.print(")")
    }
}
