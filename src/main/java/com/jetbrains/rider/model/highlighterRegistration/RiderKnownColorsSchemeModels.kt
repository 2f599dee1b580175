/*
 * Six known color schemes, from Default to VisualStudioDark, exchanged as the constant's ordinal
 * in one int and read back through values().
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RiderKnownColorsSchemeModels {
    Default,
    Darcula,
    Light,
    Dark,
    VisualStudioLight,
    VisualStudioDark;

    companion object {
        val marshaller: IMarshaller<RiderKnownColorsSchemeModels> = object : IMarshaller<RiderKnownColorsSchemeModels> {
            override val _type: Class<RiderKnownColorsSchemeModels> = RiderKnownColorsSchemeModels::class.java
            // Darcula travels as 1 and VisualStudioDark as 5, so reordering the list changes which
            // scheme an incoming int selects.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderKnownColorsSchemeModels = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderKnownColorsSchemeModels) = buffer.writeInt(value.ordinal)
        }
    }
}
