/*
 * Pairs a category name with one piece of template content and serializes them. The name goes as a
 * string, then the content goes through the context's polymorphic serializers, so any concrete
 * RdProjectTemplateContent subclass can be carried. Read must consume the same two parts in the
 * same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdProjectTemplateCategory (
    val name: String,
    val content: RdProjectTemplateContent
) : IPrintable {
    companion object : IMarshaller<RdProjectTemplateCategory> {
        override val _type: Class<RdProjectTemplateCategory> = RdProjectTemplateCategory::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateCategory  {
            val name = buffer.readString()
            // The value from the serializers is cast, so anything that is not template content
            // fails here with a cast exception.
            val content = ctx.serializers.readPolymorphic(ctx, buffer) as RdProjectTemplateContent
            return RdProjectTemplateCategory(name, content)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateCategory)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
        }


    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RdProjectTemplateCategory

        if (name != other.name) return false
        if (content != other.content) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Uses the same multiplier-31 fold over the two fields that equals compares, so equal
        // categories hash alike.
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + content.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectTemplateCategory (")
        // The nested content prints itself inside the indented block, which gives a tree layout.
        printer.indent {
            +"name = "; name.print(printer); println()
            +"content = "; content.print(printer); println()
        }
        printer.print(")")
    }
}
