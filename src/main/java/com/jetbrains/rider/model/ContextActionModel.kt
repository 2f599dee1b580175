/*
 * Describes one context action as three fixed strings (name, description, language) plus an
 * enabled flag kept in an optional reactive property. The property is registered as a bindable
 * child, so it is bound along with the model. The companion marshaller writes the rd id, the three
 * strings and then the property, and read consumes them in exactly that order, so both methods
 * must change together. The private constructor lets read pass in a property it has deserialized,
 * while the public constructor starts with an empty property that uses the bool marshaller.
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

class ContextActionModel private constructor(
    val actionName : String,
    val description : String,
    val language : String,
    private val _isEnabled : RdOptionalProperty<Boolean>
) : RdBindableBase() {
    constructor(
        actionName : String,
        description : String,
        language : String
    ) : this(
        actionName,
        description,
        language,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool)
    )

    
    
    /**
     * Hands out the backing property through the IOptProperty interface, not the concrete
     * RdOptionalProperty type.
     */
    val isEnabled: IOptProperty<Boolean>
        get() = _isEnabled
    //initializer
    init {
        _isEnabled.setOptimizeNested(true)
    }
    
    init {
        // Registers the property under the name isEnabled, so it is bound whenever this model is
        // bound.
        bindableChildren.add("isEnabled" to _isEnabled)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ContextActionModel (")
        printer.indent {
            print("actionName = "); actionName.print(printer); println()
            print("description = "); description.print(printer); println()
            print("language = "); language.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
        }
        printer.print(")")
    }
    
    @Suppress("UNCHECKED_CAST")
    companion object : IMarshaller<ContextActionModel> {
        override val _type: Class<ContextActionModel> = ContextActionModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ContextActionModel  {
            val id = RdId.read(buffer)
            val actionName = buffer.readString()
            val description = buffer.readString()
            val language = buffer.readString()
            // The property is read last and with the same bool marshaller the public constructor
            // uses, matching what write emits.
            val isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val res = ContextActionModel(
                actionName,
                description,
                language,
                isEnabled
            )
            // Gives the rebuilt model the id that write sent first.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ContextActionModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.actionName)
            buffer.writeString(value.description)
            buffer.writeString(value.language)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
        }
        
        
    }
}
