/*
 * Turns an int read from the buffer into the Key constant at that ordinal, pairing with
 * KeyEnumWriter.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object KeyEnumReader : Function1<AbstractBuffer, Key> {
    override fun invoke(buffer: AbstractBuffer): Key {
        return Key::class.java.enumConstants[buffer.readInt()]
    }
    
}
