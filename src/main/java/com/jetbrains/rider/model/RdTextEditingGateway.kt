/*
 * Wraps one optional GatewayState property in a bindable model object that is identified on the
 * protocol by an RdId. Reading restores the id and the property and then attaches the id with
 * withId; writing emits the id and the property in that same order. The property is configured and
 * registered as a bindable child during construction.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RdTextEditingGateway private constructor(
    _gatewayState: RdOptionalProperty<GatewayState>
)//primary constructor
: RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdTextEditingGateway> {
        override val _type: Class<RdTextEditingGateway> = RdTextEditingGateway::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextEditingGateway  {
            val id = RdId.read(buffer)
            val _gatewayState = RdOptionalProperty.read(ctx, buffer, GatewayState.marshaller)
            // The id read first is attached to the new object so both ends refer to it by the same
            // RdId.
            return RdTextEditingGateway(_gatewayState).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextEditingGateway)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._gatewayState)
        }
        
        
    }
    //fields
    private val _gatewayState : RdOptionalProperty<GatewayState> = _gatewayState
    /**
     * Exposes the property only as IOptProperty, so callers cannot reach members specific to
     * RdOptionalProperty.
     */
    val gatewayState : IOptProperty<GatewayState> get() = _gatewayState
    //initializer
    init {
        _gatewayState.setOptimizeNested(true)
    }
    
    init {
        // Registers the property under the name gatewayState. This works because Kotlin runs
        // declarations and init blocks in source order, so the field is already set here.
        bindableChildren.add("gatewayState" to _gatewayState)
    }
    //secondary constructor
    constructor() : this(
        RdOptionalProperty<GatewayState>(GatewayState.marshaller)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTextEditingGateway (")
        printer.indent {
            print("gatewayState = "); _gatewayState.print(printer); println()
        }
        printer.print(")")
    }
}
