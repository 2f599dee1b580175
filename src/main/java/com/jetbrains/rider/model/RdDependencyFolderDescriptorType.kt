/*
 * Seven kinds of dependency folder, marshalled as the constant's ordinal Int.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdDependencyFolderDescriptorType {
    Hidden,
    Reference,
    WebReference,
    Framework,
    Assemblies,
    Projects,
    /**
     * Wire values follow declaration order: Hidden is 0 and SDK is 6, so inserting or moving a
     * constant changes every later value.
     */
    SDK;

    companion object {
        val marshaller: IMarshaller<RdDependencyFolderDescriptorType> = object : IMarshaller<RdDependencyFolderDescriptorType> {
            override val _type: Class<RdDependencyFolderDescriptorType> = RdDependencyFolderDescriptorType::class.java
            // An Int outside 0 to 6 makes the values() index throw.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDependencyFolderDescriptorType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDependencyFolderDescriptorType) = buffer.writeInt(value.ordinal)
        }
    }
}
