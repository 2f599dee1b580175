/*
 * Three-valued enum sent as its ordinal Int: None is 0, Base is 1 and Inheritor is 2. read indexes
 * values() with the received Int, so reordering or inserting constants changes what numbers
 * already in use mean. An Int outside 0..2 makes read throw.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class SafeDeleteReplaceTypeUsagesEnum {
    None,
    Base,
    Inheritor;

    companion object {
        val marshaller: IMarshaller<SafeDeleteReplaceTypeUsagesEnum> = object : IMarshaller<SafeDeleteReplaceTypeUsagesEnum> {
            override val _type: Class<SafeDeleteReplaceTypeUsagesEnum> = SafeDeleteReplaceTypeUsagesEnum::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SafeDeleteReplaceTypeUsagesEnum = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SafeDeleteReplaceTypeUsagesEnum) = buffer.writeInt(value.ordinal)
        }
    }
}
