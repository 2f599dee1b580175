/*
 * Enum with no constants, exchanged as its ordinal Int. write sends value.ordinal and read looks
 * the Int up in values(). Any Int outside that range makes read throw, and both peers must keep
 * the same constant order.
 */
package com.jetbrains.rider.model.testFramework

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class BackendActivitiesKind {
    ;

    companion object {
        val marshaller: IMarshaller<BackendActivitiesKind> = object : IMarshaller<BackendActivitiesKind> {
            override val _type: Class<BackendActivitiesKind> = BackendActivitiesKind::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendActivitiesKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendActivitiesKind) = buffer.writeInt(value.ordinal)
        }
    }
}
