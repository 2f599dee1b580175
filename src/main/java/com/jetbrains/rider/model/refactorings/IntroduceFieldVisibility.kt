/*
 * The companion marshaller moves IntroduceFieldVisibility as an int ordinal, and read looks the
 * int up in values(). Both ends need identical constant order, and an index past the last constant
 * throws ArrayIndexOutOfBoundsException.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class IntroduceFieldVisibility {
    ;

    companion object {
        val marshaller: IMarshaller<IntroduceFieldVisibility> = object : IMarshaller<IntroduceFieldVisibility> {
            override val _type: Class<IntroduceFieldVisibility> = IntroduceFieldVisibility::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntroduceFieldVisibility = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntroduceFieldVisibility) = buffer.writeInt(value.ordinal)
        }
    }
}
