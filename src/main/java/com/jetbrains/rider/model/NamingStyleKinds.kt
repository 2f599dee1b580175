/*
 * Defines four naming style kinds with a marshaller that writes each kind as its ordinal int.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class NamingStyleKinds {
    UpperCamelCase,
    LowerCamelCase,
    AllUpper,
    AllLower;

    companion object {
        val marshaller: IMarshaller<NamingStyleKinds> = object : IMarshaller<NamingStyleKinds> {
            override val _type: Class<NamingStyleKinds> = NamingStyleKinds::class.java
            // UpperCamelCase reads from 0, LowerCamelCase from 1, AllUpper from 2 and AllLower
            // from 3. Any other int throws from the array lookup.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NamingStyleKinds = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamingStyleKinds) = buffer.writeInt(value.ordinal)
        }
    }
}
