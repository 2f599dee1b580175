/*
 * Describes a combo-box option in a generate window as a synchronizable model. It holds a fixed
 * list of choice strings, an optional String property for the selected value, and the label
 * inherited from GenerateWindowOptionModel. The companion marshaller writes the id, the option
 * count, each option, the property and then the label, and read consumes them in that same order.
 * Only the property is registered as a bindable child; the options list is plain data fixed at
 * construction.
 */
package com.jetbrains.rider.model.refactorings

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

class GenerateWindowComboOptionModel private constructor(
    val options: List<String>,
    private val _value: RdOptionalProperty<String>,
    label: String
) : GenerateWindowOptionModel(label)
{
    companion object : IMarshaller<GenerateWindowComboOptionModel> {
        override val _type: Class<GenerateWindowComboOptionModel> = GenerateWindowComboOptionModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowComboOptionModel  {
            val id = RdId.read(buffer)
            // options are written as a length prefix followed by the strings
            val optionsCount = buffer.readInt()
            // A negative count is rejected before it is used as the list capacity below.
            if (optionsCount < 0) throw NullPointerException("Length of array is negative: $optionsCount")
            val options = ArrayList<String>(optionsCount)
            // The range 1..optionsCount is empty when the count is zero, so no strings are read; a
            // count of 3 reads the next three strings in order.
            for (i in 1..optionsCount) options.add(buffer.readString())
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val label = buffer.readString()
            val res = GenerateWindowComboOptionModel(options, _value, label)
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowComboOptionModel)  {
            value.rdid.write(buffer)
            // The size is written as the prefix that read uses to know how many option strings
            // follow.
            buffer.writeInt(value.options.size)
            for (v in value.options) buffer.writeString(v)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.label)
        }
        
        
    }
    //fields
    val value: IOptProperty<String> get() = _value
    //initializer
    init {
        _value.optimizeNested = true
    }
    
    init {
        // Registers the property under the name "value". Options is not added, so only the
        // selected value is kept as a bindable child.
        bindableChildren.add("value" to _value)
    }
    
    /**
     * This public constructor supplies a new String property and keeps the given options list as
     * it is.
     */
    constructor(options: List<String>, label: String) : this(
        options,
        RdOptionalProperty(FrameworkMarshallers.String),
        label
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GenerateWindowComboOptionModel (")
        printer.indent {
            // Prints the whole options list before the selected value and the label.
            print("options = "); options.print(printer); println()
            print("value = "); _value.print(printer); println()
            print("label = "); label.print(printer); println()
        }
        printer.print(")")
    }
}
