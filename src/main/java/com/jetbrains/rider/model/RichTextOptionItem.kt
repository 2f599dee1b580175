/*
 * Describes one option entry with fixed text, a header flag and an indent, plus enabled and
 * visible flags held as optional reactive properties and passed to SimpleOption. The companion
 * marshaller writes the entity's id first, then text, isHeader, enabled, visible and indent. Read
 * takes them back in exactly that order and then attaches the id with withId, so the two methods
 * must change together. Code that builds items calls the public three-argument constructor, which
 * starts both flags as fresh, unset Boolean properties.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RichTextOptionItem private constructor(
    val text: String,
    val isHeader: Boolean,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(
    _enabled,
    _visible,
    indent
)
{
    //companion
    
    companion object : IMarshaller<RichTextOptionItem> {
        override val _type: Class<RichTextOptionItem> = RichTextOptionItem::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RichTextOptionItem  {
            // The id is read first because write emits rdid before any field; reading it later
            // would misalign every value that follows.
            val id = RdId.read(buffer)
            val text = buffer.readString()
            val isHeader = buffer.readBoolean()
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            // Goes through the private constructor so the enabled and visible properties just read
            // are kept, instead of fresh unset ones.
            val res = RichTextOptionItem(text,isHeader,_enabled,_visible,indent)
            res.withId(id)
            return res
        }
        
        override fun  write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RichTextOptionItem)  {
            value.rdid.write(buffer)
            buffer.writeString(value.text)
            buffer.writeBoolean(value.isHeader)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
        }
        
        
    }
    //secondary constructor
    constructor(text: String, isHeader: Boolean, indent: Int ) : this(
        text,
        isHeader,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RichTextOptionItem (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("isHeader = "); isHeader.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // Qualified with the class label so the name resolves to this item's indent inside the
            // printer-receiver lambda.
            print("indent = "); this@RichTextOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
}
