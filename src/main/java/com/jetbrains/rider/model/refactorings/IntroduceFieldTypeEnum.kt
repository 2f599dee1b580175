/*
 * Serializes IntroduceFieldTypeEnum by ordinal: write puts value.ordinal as an int, and read
 * returns the entry of values() at that int. Constant order is therefore the shared contract, and
 * an out-of-range int throws ArrayIndexOutOfBoundsException.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class IntroduceFieldTypeEnum {
    ;

    companion object {
        val marshaller: IMarshaller<IntroduceFieldTypeEnum> = object : IMarshaller<IntroduceFieldTypeEnum> {
            override val _type: Class<IntroduceFieldTypeEnum> = IntroduceFieldTypeEnum::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntroduceFieldTypeEnum = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntroduceFieldTypeEnum) = buffer.writeInt(value.ordinal)
        }
    }
}
