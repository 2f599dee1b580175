/*
 * Tooltip model that holds optional HTML text and a description. Each field travels as a presence
 * flag followed by the string when it is present, with htmlText before description. Equality and
 * hashing compare the values of both fields, and print shows them indented.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class HtmlStringTooltipModel (
    val htmlText: String?,
    val description: String?
) : TooltipModel()
    
    {
    
companion object : IMarshaller<HtmlStringTooltipModel> {
    override val _type: Class<HtmlStringTooltipModel> = HtmlStringTooltipModel::class.java
    
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HtmlStringTooltipModel {
        // A false flag means null and no string follows, so the flag must be read even when the
        // value is absent.
        val htmlText = if (buffer.readBoolean()) buffer.readString() else null
        val description = if (buffer.readBoolean()) buffer.readString() else null
        return HtmlStringTooltipModel(htmlText, description)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HtmlStringTooltipModel)  {
        buffer.writeNullable(value.htmlText) { buffer.writeString(it) }
        buffer.writeNullable(value.description) { buffer.writeString(it) }
    }
    
    
}
override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // Comparing runtime classes means an instance of a subclass never equals this one, even when
    // all fields are equal.
    if (other?.javaClass != javaClass) return false
    
    other as HtmlStringTooltipModel
    
    if (htmlText != other.htmlText) return false
    if (description != other.description) return false
    
    return true
}
//hash code trait
override fun hashCode(): Int  {
    var __r = 0
    // Null fields add 0, so the hash is 0 when both fields are null. When only htmlText is set,
    // the hash is htmlText.hashCode() times 31.
    __r = __r*31 + if (htmlText != null) htmlText.hashCode() else 0
    __r = __r*31 + if (description != null) description.hashCode() else 0
    return __r
}
//pretty print
override fun print(printer: PrettyPrinter)  {
    printer.println("HtmlStringTooltipModel (")
    printer.indent {
        print("htmlText = "); htmlText.print(printer); println()
        print("description = "); description.print(printer); println()
    }
    printer.print(")")
}
}
