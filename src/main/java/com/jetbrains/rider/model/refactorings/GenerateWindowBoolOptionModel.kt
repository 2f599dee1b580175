/*
 * Describes a boolean option in a generate window as a synchronizable model. It holds an optional
 * Boolean property plus the label inherited from GenerateWindowOptionModel. The companion
 * marshaller writes the model's id, then the property, then the label, and read rebuilds a model
 * from those same fields. The public constructor starts the model with a new property, while
 * deserialization takes the property from the buffer.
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

class GenerateWindowBoolOptionModel private constructor(
    private val _value: RdOptionalProperty<Boolean>,
    label: String
) : GenerateWindowOptionModel(label)
{
    companion object : IMarshaller<GenerateWindowBoolOptionModel> {
        override val _type: Class<GenerateWindowBoolOptionModel> = GenerateWindowBoolOptionModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowBoolOptionModel  {
            // Fields are read in exactly the order write emits them: id, property, label. Changing
            // one side without the other misaligns every later read from the buffer.
            val id = RdId.read(buffer)
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val label = buffer.readString()
            val res = GenerateWindowBoolOptionModel(_value, label)
            // The id read from the buffer is attached after construction, so the rebuilt model
            // carries the same id that write sent.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowBoolOptionModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.label)
        }
        
        
    }
    //fields
    val value: IOptProperty<Boolean> get() = _value
    //initializer
    init {
        // Init blocks run in declaration order, so this flag is set on the inner property before
        // the property is registered as a child below.
        _value.optimizeNested = true
    }
    
    init {
        bindableChildren.add("value" to _value)
    }
    
    /**
     * This is the public way to create the model: it builds a new Boolean property instead of
     * reading one from a buffer.
     */
    constructor(label: String) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        label
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GenerateWindowBoolOptionModel (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("label = "); label.print(printer); println()
        }
        printer.print(")")
    }
}
