/*
 * Models a named profile sub-action that holds an optional boolean switch and travels over the rd
 * protocol. The public constructor starts with an empty property. The companion marshaller
 * rebuilds an instance from a buffer through the private constructor and then restores its RdId.
 * The init block registers the property as a bindable child, so it is bound together with this
 * model. Read and write must keep one field order: id, property, action name.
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

class ProfileBoolSubActionModel private constructor(
    private val _isEnabled: RdOptionalProperty<Boolean>,
    actionName: String
) : ProfileSubActionModel(actionName) {
    /**
     * Exposes the private rd property only through the IOptProperty interface, so callers can set
     * and observe it but cannot reach the rd-specific object.
     */
    val isEnabled: IOptProperty<Boolean> get() = _isEnabled

    init {
        _isEnabled.setOptimizeNested(true)
        // The pair's key is the name the child is registered under in bindableChildren.
        bindableChildren.add("isEnabled" to _isEnabled)
    }

    //constructor
    constructor(actionName: String) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        actionName
    )

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ProfileBoolSubActionModel (")
        printer.indent {
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("actionName = "); actionName.print(printer); println()
        }
        printer.print(")")
    }
    companion object : IMarshaller<ProfileBoolSubActionModel> {
        override val _type: Class<ProfileBoolSubActionModel> = ProfileBoolSubActionModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfileBoolSubActionModel {
            // Fields are consumed in exactly the order write emits them; changing one side without
            // the other makes every later field decode from the wrong bytes.
            val id = RdId.read(buffer)
            val isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val actionName = buffer.readString()
            val res = ProfileBoolSubActionModel(isEnabled, actionName)
            // Gives the rebuilt model the same RdId that was written, read first from the buffer.
            return res.withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfileBoolSubActionModel) {
            // The id must go first because read consumes it before anything else.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            buffer.writeString(value.actionName)
        }
    }
}
