/*
 * Models one selectable option of a template group: an option string, its presentation text and
 * the content it leads to. The marshaller writes the two strings and then the content through the
 * context's polymorphic serializers. Read takes them back in the same order, so reordering either
 * side desynchronizes the buffer. Equality and hashing cover all three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdProjectTemplateGroupOption (
    val option: String,
    val presentation: String,
    val item: RdProjectTemplateContent
) : IPrintable {
    companion object : IMarshaller<RdProjectTemplateGroupOption> {
        override val _type: Class<RdProjectTemplateGroupOption> = RdProjectTemplateGroupOption::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateGroupOption  {
            val option = buffer.readString()
            val presentation = buffer.readString()
            // The concrete type of the content comes from the serializers, and the cast throws if
            // the decoded value is not template content.
            val item = ctx.serializers.readPolymorphic(ctx, buffer) as RdProjectTemplateContent
            return RdProjectTemplateGroupOption(option, presentation, item)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateGroupOption)  {
            buffer.writeString(value.option)
            buffer.writeString(value.presentation)
            ctx.serializers.writePolymorphic(ctx, buffer, value.item)
        }


    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because runtime classes are compared, instances of any other class, subclasses included,
        // stay unequal.
        if (other?.javaClass != javaClass) return false

        other as RdProjectTemplateGroupOption

        if (option != other.option) return false
        if (presentation != other.presentation) return false
        if (item != other.item) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Folds option, presentation and item with multiplier 31, in the same field order that
        // equals uses.
        var __r = 0
        __r = __r*31 + option.hashCode()
        __r = __r*31 + presentation.hashCode()
        __r = __r*31 + item.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectTemplateGroupOption (")
        // The item may itself be nested content, so it prints recursively within the indent.
        printer.indent {
            +"option = "; option.print(printer); println()
            +"presentation = "; presentation.print(printer); println()
            +"item = "; item.print(printer); println()
        }
        printer.print(")")
    }
}
