/*
 * Pairs one control with its size as a grid cell and converts the pair to and from a binary
 * buffer. Write emits the id, the content and then the size, and read consumes them in that order
 * before reattaching the id with withId.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter

class BeGridElement(
    val content: BeControl,
    val size: RdUnitSize
) : RdBindableBase() {
    /**
     * Both content and size are registered as named bindable children of the element.
     */
    init {
    bindableChildren.add("content" to content)
    bindableChildren.add("size" to size)
    }
    
    
    /**
     * Prints both fields, one per line, in an indented block.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeGridElement (")
        printer.indent {
            print("content = "); content.print(printer); println()
            print("size = "); size.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<BeGridElement> {
        override val _type: Class<BeGridElement> = BeGridElement::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeGridElement  {
            val id = RdId.read(buffer)
            // Content is read polymorphically, so any BeControl subtype written by
            // writePolymorphic can fill a cell.
            val content = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer)
            val size = RdUnitSize.read(ctx,buffer)
            return BeGridElement(content,size).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeGridElement)  {
            value.rdid.write(buffer)
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
            RdUnitSize.write(ctx,buffer,value.size)
        }
        
    }
}
