/*
 * Describes one entry on a related-elements page: a text, a parentIndex carried as a plain int,
 * and a checkbox state held in an optional reactive property. The companion marshaller writes the
 * id, text, parentIndex and the enabled property, and read takes them back in that order before
 * attaching the id. The property stays private behind the enabled getter and is registered as a
 * bindable child when the node is constructed.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RelatedElementsPageModelNode private constructor(
    val text: String,
    val parentIndex: Int,
    private val _enabled: RdOptionalProperty<CheckboxState>
) : RdBindableBase() {
    
    companion object : IMarshaller<RelatedElementsPageModelNode> {
        override val _type: Class<RelatedElementsPageModelNode> = RelatedElementsPageModelNode::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RelatedElementsPageModelNode  {
            val _id = RdId.read(buffer)
            val text = buffer.readString()
            val parentIndex = buffer.readInt()
            // CheckboxState.marshaller decodes the property's value here, matching the marshaller
            // the public constructor passes.
            val enabled = RdOptionalProperty.read(ctx, buffer, CheckboxState.marshaller)
            return RelatedElementsPageModelNode(text, parentIndex, enabled).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RelatedElementsPageModelNode)  {
            value.rdid.write(buffer)
            buffer.writeString(value.text)
            buffer.writeInt(value.parentIndex)
            // Must stay last to mirror read, which takes the property after parentIndex.
            RdOptionalProperty.write(ctx, buffer, value._enabled)
        }
        
        
    }
    /**
     * Hands out the same backing property typed as IOptProperty, so callers work with the
     * interface rather than RdOptionalProperty.
     */
    val enabled: IOptProperty<CheckboxState> get() = _enabled
    init {
        // Set in init, so it applies to both a node built locally and one created by read.
        _enabled.optimizeNested = true
        // Registers the property under the key "enabled" in bindableChildren, next to the flag set
        // just above.
        bindableChildren.add("enabled" to _enabled)
    }
    
    /**
     * Starts the node with a new optional property that has no value yet.
     */
    constructor(
        text: String,
        parentIndex: Int
    ) : this(
        text,
        parentIndex,
        RdOptionalProperty<CheckboxState>(CheckboxState.marshaller)
    )
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("RelatedElementsPageModelNode (")
        printer.indent { 
            print("text = "); text.print(printer); println()
            print("parentIndex = "); parentIndex.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
        }
        printer.print(")")
    }
}
