/*
 * Describes a file template as a plain value: an Int id, five strings and an Icon. The companion
 * writes the id, then the strings in declaration order, then the icon through the polymorphic
 * serializers, and read consumes them in that same order. Because it is a data class, equals,
 * hashCode and copy are generated from all seven constructor fields, and print lists them one per
 * line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdFileTemplate (
    val id: Int,
    val name: String,
    val description: String,
    val group: String,
    val defaultFileName: String,
    val defaultFileExtension: String,
    val icon: Icon
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdFileTemplate> {
        override val _type: Class<RdFileTemplate> = RdFileTemplate::class.java
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileTemplate  {
            // The strings are read positionally, so swapping two readString calls would silently
            // exchange, for example, name and description.
            val id = buffer.readInt()
            val name = buffer.readString()
            val description = buffer.readString()
            val group = buffer.readString()
            val defaultFileName = buffer.readString()
            val defaultFileExtension = buffer.readString()
            // Icon is read polymorphically: ctx.serializers picks the concrete subtype from what
            // writePolymorphic recorded, so both sides must have that subtype registered.
            val icon = ctx.serializers.readPolymorphic<Icon>(ctx, buffer)
            return RdFileTemplate(id, name, description, group, defaultFileName, defaultFileExtension, icon)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileTemplate)  {
            buffer.writeInt(value.id)
            buffer.writeString(value.name)
            buffer.writeString(value.description)
            buffer.writeString(value.group)
            buffer.writeString(value.defaultFileName)
            buffer.writeString(value.defaultFileExtension)
            // The icon is written last, which matches its position in read.
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the template as "RdFileTemplate (", then each field on its own indented line,
        // then ")".
        printer.println("RdFileTemplate (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("name = "); name.print(printer); println()
            print("description = "); description.print(printer); println()
            print("group = "); group.print(printer); println()
            print("defaultFileName = "); defaultFileName.print(printer); println()
            print("defaultFileExtension = "); defaultFileExtension.print(printer); println()
            // The icon is printed through its own print method, so its nested output is indented
            // under this line.
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
