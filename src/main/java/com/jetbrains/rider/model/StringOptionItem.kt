/*
 * Defines a text option whose editable string value is a reactive optional property kept in step
 * over the protocol, next to a fixed label, tooltip and acceptsReturn flag. The companion
 * marshaller reads and writes the fields in one fixed order, starting with the id. Enabled,
 * visible and indent are passed on to SimpleOption. Both the public constructor and
 * deserialization end up in the private constructor, so the init blocks run on every path.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class StringOptionItem private constructor(
    private val _value: RdOptionalProperty<String>,
    val text: String,
    val toolTip: String,
    val acceptsReturn: Boolean,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent)
 {
    init {
        // The flag is set at construction, so it holds for items built locally and for items read
        // from the buffer.
        _value.optimizeNested = true
    }
    
    companion object : IMarshaller<StringOptionItem> {
        override val _type: Class<StringOptionItem> = StringOptionItem::class.java
        
        /**
         * Fields must be read in exactly the order write emits them: id, value, text, toolTip,
         * acceptsReturn, enabled, visible, indent. Any mismatch shifts every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringOptionItem  {
            val id = RdId.read(buffer)
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val text = buffer.readString()
            val toolTip = buffer.readString()
            val acceptsReturn = buffer.readBoolean()
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            // withId attaches the id read from the buffer, so the rebuilt item keeps the identity
            // of the item that was written.
            return StringOptionItem(_value, text, toolTip, acceptsReturn, _enabled, _visible, indent).withId(id)
        }
        
        /**
         * Mirrors read field for field. Adding or reordering a field here needs the same change in
         * read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringOptionItem)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.text)
            buffer.writeString(value.toolTip)
            buffer.writeBoolean(value.acceptsReturn)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
        }
    }
    
    
    //fields
    val value: IOptProperty<String>
        get() = _value
    
    /**
     * This public constructor creates fresh, empty properties for value, enabled and visible, so a
     * new item has no value until one is set.
     */
    constructor(
        text: String, 
        toolTip: String, 
        acceptsReturn: Boolean, 
        indent: Int
    ) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        text, 
        toolTip, 
        acceptsReturn, 
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool), 
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool), 
        indent)
    init {
        // Registers the value property under the name value among this item's bindable children,
        // so it is bound together with the item.
        bindableChildren.add("value" to _value)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StringOptionItem (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("text = "); text.print(printer); println()
            print("toolTip = "); toolTip.print(printer); println()
            print("acceptsReturn = "); acceptsReturn.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // The explicit this@StringOptionItem is needed because the printer is the receiver
            // inside the indent lambda.
            print("indent = "); this@StringOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
}
