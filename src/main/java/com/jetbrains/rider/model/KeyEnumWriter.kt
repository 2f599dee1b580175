/*
 * Writes a Key as its ordinal int, which KeyEnumReader indexes back into the enum constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object KeyEnumWriter : Function2<AbstractBuffer, Key, Unit> {
    override fun invoke(stream: AbstractBuffer, x: Key) {
        stream.writeInt(x.ordinal)
    }
    
}
