/*
 * Models a named profile sub-action that carries an optional string value, shared over the rd
 * protocol. New instances start with an unset property. The companion marshaller reconstructs
 * instances through the private constructor and reattaches the RdId it read. The property is
 * registered as a bindable child in init, so binding the model also binds the value. The wire
 * order is fixed as id, property, action name.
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

class ProfileStringSubActionModel private constructor(
    private val _value: RdOptionalProperty<String>,
    actionName: String
) : ProfileSubActionModel(actionName) {
    /**
     * Hands out the interface view so the rd-specific property object stays private.
     */
    val value: IOptProperty<String> get() = _value

    init {
        _value.setOptimizeNested(true)
        bindableChildren.add("value" to _value)
    }

    //constructor
    constructor(actionName: String) : this(
        RdOptionalProperty(FrameworkMarshallers.String),
        actionName
    )

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ProfileStringSubActionModel (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("actionName = "); actionName.print(printer); println()
        }
        printer.print(")")
    }
    companion object : IMarshaller<ProfileStringSubActionModel> {
        override val _type: Class<ProfileStringSubActionModel> = ProfileStringSubActionModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfileStringSubActionModel {
            val id = RdId.read(buffer)
            // Must follow the id and precede the action name, matching the order write uses.
            val value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val actionName = buffer.readString()
            val res = ProfileStringSubActionModel(value, actionName)
            // Restores the identity written by the sender so the rebuilt object carries the same
            // RdId.
            return res.withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfileStringSubActionModel) {
            // Writing the id first is required because read starts by consuming it.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.actionName)
        }
    }
}
