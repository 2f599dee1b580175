/*
 * Describes a request to create an item named itemName from a file template at a given location,
 * with a marshaller that moves it through a buffer. The fields go in a fixed order: the name
 * string, then the template through RdFileTemplate's own marshaller, then the location through the
 * polymorphic serializers in ctx. Read mirrors write exactly. None of the fields is nullable, so
 * no presence flags are written.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdCreateFromTemplateCommand (
    val itemName: String,
    val template: RdFileTemplate,
    val location: RdTemplateLocation
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdCreateFromTemplateCommand> {
        override val _type: Class<RdCreateFromTemplateCommand> = RdCreateFromTemplateCommand::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCreateFromTemplateCommand  {
            val itemName = buffer.readString()
            val template = RdFileTemplate.read(ctx, buffer)
            // The location's declared type is RdTemplateLocation, so it is read polymorphically
            // and must match the writePolymorphic call in write.
            val location = ctx.serializers.readPolymorphic<RdTemplateLocation>(ctx, buffer)
            return RdCreateFromTemplateCommand(itemName, template, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCreateFromTemplateCommand)  {
            buffer.writeString(value.itemName)
            // Delegating to RdFileTemplate.write keeps the template's layout in one place. Read
            // relies on that layout at this same position.
            RdFileTemplate.write(ctx, buffer, value.template)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCreateFromTemplateCommand (")
        printer.indent {
            print("itemName = "); itemName.print(printer); println()
            print("template = "); template.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
