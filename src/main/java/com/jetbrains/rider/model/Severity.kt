/*
 * Bindable severity model made of a reactive optional integer value, a list of SeverityElement
 * choices and an enabled flag; the list and flag never change after construction. The companion
 * marshaller writes the id, the property, the list and the flag in that order, and read consumes
 * them in the same order, so the two must be changed together. Only the value property is a
 * bindable child. The public constructor starts it without a value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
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

class Severity private constructor(
    private val _value: RdOptionalProperty<Int>,
    val possibleValues: List<SeverityElement>,
    val isEnabled: Boolean
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<Severity> {
        override val _type: Class<Severity> = Severity::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Severity  {
            // Fields are read in exactly the order write emits them; reordering either side would
            // misalign every later field in the buffer.
            val id = RdId.read(buffer)
            val value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int) 
            val possibleValues = buffer.readList { SeverityElement.read(ctx, buffer) }
            val isEnabled = buffer.readBoolean()
            // withId reattaches the id read from the buffer, so the rebuilt object keeps the id of
            // the one that was written.
            return Severity(value, possibleValues, isEnabled).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Severity)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value) 
            buffer.writeList(value.possibleValues) { v -> SeverityElement.write(ctx, buffer, v)  }
            buffer.writeBoolean(value.isEnabled)
        }
    }
    
    
    //fields
    val value: IOptProperty<Int> get() = _value
    //initializer
    init {
        _value.optimizeNested = true
        
        bindableChildren.add("value" to _value)
    }
    
    constructor(possibleValues: List<SeverityElement>, isEnabled: Boolean) : this(
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        possibleValues,
        isEnabled
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("Severity (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("possibleValues = "); possibleValues.print(printer); println()
            print("isEnabled = "); isEnabled.print(printer); println()
        }
        printer.print(")")
    }
    
}
