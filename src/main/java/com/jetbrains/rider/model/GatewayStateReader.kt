/*
 * Turns the next int in the buffer into the GatewayState constant at that declaration index, and
 * an out-of-range index throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Reads a [GatewayState] constant by its ordinal.
 */
object GatewayStateReader : (AbstractBuffer) -> Enum<*> {
    override operator fun invoke(buffer: AbstractBuffer): Enum<*> {
        val ordinal = buffer.readInt()
        return GatewayState::class.java.enumConstants[ordinal]
    }
}
