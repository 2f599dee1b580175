/*
 * Lists dependency version behaviours; the marshaller sends the ordinal, so Lowest is 0,
 * HighestMinor 2 and Ignore 4.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdNuGetDependencyBehavior {
    Lowest,
    HighestPatch,
    HighestMinor,
    Highest,
    Ignore;

    companion object {
        val marshaller: IMarshaller<RdNuGetDependencyBehavior> = object : IMarshaller<RdNuGetDependencyBehavior> {
            override val _type: Class<RdNuGetDependencyBehavior> = RdNuGetDependencyBehavior::class.java
            // An integer outside 0..4 makes values() throw ArrayIndexOutOfBoundsException;
            // reordering the constants changes what each number means.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetDependencyBehavior = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetDependencyBehavior) = buffer.writeInt(value.ordinal)
        }
    }
}
