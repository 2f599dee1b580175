/*
 * Defines three keys, marshalled as ordinal ints, so each side identifies a key by its position in
 * the declaration.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class Key {
    StartBrowserUrl,
    IOSDebugOverWiFi,
    IOSDebuggerPort;

    companion object {
        val marshaller: IMarshaller<Key> = object : IMarshaller<Key> {
            override val _type: Class<Key> = Key::class.java
            // For example, IOSDebuggerPort is written as 2 and is read back from 2.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Key = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Key) = buffer.writeInt(value.ordinal)
        }
    }
}
