/*
 * Holds a validation outcome whose state and message are fixed, and whose icon and hasIcon are
 * reactive properties. The companion marshaller writes the id, the state ordinal, the message and
 * then both properties, and read consumes them in that same order. A fresh instance built from
 * state and message starts with a null icon and an unset hasIcon. The init blocks register both
 * properties as named bindable children, so they are bound together with their parent.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ValidationResult private constructor(
    val state: ValidationStates,
    val resultMessage: String,
    private val _icon: RdProperty<Icon?>,
    private val _hasIcon: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ValidationResult> {
        override val _type: Class<ValidationResult> = ValidationResult::class.java
        
        /**
         * One nullable polymorphic icon serializer is shared by read and the secondary
         * constructor, so deserialized and fresh properties encode icons the same way.
         */
        private val __IconNullableSerializer = Polymorphic<Icon>().nullable
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ValidationResult  {
            val id = RdId.read(buffer)
            // The state is looked up by ordinal. An out-of-range int throws, and reordering the
            // enum constants changes what each stored int means.
            val state = ValidationStates.values()[buffer.readInt()]
            val resultMessage = buffer.readString()
            val icon = RdProperty.read(ctx, buffer, __IconNullableSerializer)
            val hasIcon = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // withId gives the new instance the id read first, so it keeps the identity that write
            // sent.
            return ValidationResult(state, resultMessage, icon, hasIcon).withId(id)
        }
        
        /**
         * The field order must mirror read exactly: rdid, state ordinal, message, icon property,
         * then hasIcon property.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ValidationResult)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.state.ordinal)
            buffer.writeString(value.resultMessage)
            RdProperty.write(ctx, buffer, value._icon)
            RdOptionalProperty.write(ctx, buffer, value._hasIcon)
        }
        
        
    }
    //fields
    val icon: IProperty<Icon?> get() = _icon
    val hasIcon: IOptProperty<Boolean> get() = _hasIcon
    //initializer
    init {
        _icon.optimizeNested = true
        _hasIcon.optimizeNested = true
    }
    
    init {
        // Each property is added under the name used on the wire, so binding this object also
        // binds its children.
        bindableChildren.add("icon" to _icon)
        bindableChildren.add("hasIcon" to _hasIcon)
    }
    //secondary constructor
    constructor(
        state: ValidationStates,
        resultMessage: String
    ) : this(
        state,
        resultMessage,
        RdProperty<Icon?>(null, __IconNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output looks like "ValidationResult (", one indented "name = value" line per field,
        // then ")".
        printer.println("ValidationResult (")
        printer.indent {
            print("state = "); state.print(printer); println()
            print("resultMessage = "); resultMessage.print(printer); println()
            print("icon = "); _icon.print(printer); println()
            print("hasIcon = "); _hasIcon.print(printer); println()
        }
        printer.print(")")
    }
}
