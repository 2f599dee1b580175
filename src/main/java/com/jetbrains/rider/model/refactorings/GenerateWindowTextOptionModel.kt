/*
 * A generate-window option whose value is an optional string held in an RdOptionalProperty, with
 * the label kept by the GenerateWindowOptionModel base. The companion marshaller writes the entity
 * id, then the property, then the label, and read consumes them in that order before reapplying
 * the id.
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

/**
 * The label goes to the base class, and only the value property is a bindable child of this
 * option.
 */
class GenerateWindowTextOptionModel private constructor(
    private val _value: RdOptionalProperty<String>,
    label: String
) : GenerateWindowOptionModel(label) {
    companion object : IMarshaller<GenerateWindowTextOptionModel> {
        override val _type: Class<GenerateWindowTextOptionModel> = GenerateWindowTextOptionModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowTextOptionModel  {
            val id = RdId.read(buffer)
            // The property is read with the String marshaller that the public constructor also
            // uses, so both sides agree on how the value is encoded.
            val value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val label = buffer.readString()
            val res = GenerateWindowTextOptionModel(value, label)
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowTextOptionModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.label)
        }
    }
    
    val value: IOptProperty<String>
    init {
        this.value = _value
    }

    /**
     * Creates the option with an empty optional property, so value holds nothing until it is set.
     */
    constructor(label: String) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        label
    )
    
    init {
        // Because this is an init block, optimizeNested is set both on a fresh property and on one
        // restored by read, before the property is registered as a child.
        _value.optimizeNested = true
        bindableChildren.add("value" to _value)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GenerateWindowTextOptionModel (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("label = "); label.print(printer); println()
        }
        printer.print(")")
    }
}
