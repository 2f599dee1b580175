/*
 * Enum that declares no constants, exchanged as an ordinal Int. write sends value.ordinal and read
 * indexes values() with the received number. Any Int outside the range of values() makes read
 * throw, and both peers must list any constants in the same order.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class SafeDeleteOverridableMemberEnum {
    ;

    companion object {
        val marshaller: IMarshaller<SafeDeleteOverridableMemberEnum> = object : IMarshaller<SafeDeleteOverridableMemberEnum> {
            override val _type: Class<SafeDeleteOverridableMemberEnum> = SafeDeleteOverridableMemberEnum::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SafeDeleteOverridableMemberEnum = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SafeDeleteOverridableMemberEnum) = buffer.writeInt(value.ordinal)
        }
    }
}
