/*
 * Emits an enum's ordinal as one int, the inverse of GatewayStateReader when both sides share
 * declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Writes an enum constant as its ordinal.
 */
object GatewayStateWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override operator fun invoke(buffer: AbstractBuffer, v: Enum<*>) {

        buffer.writeInt(v.ordinal)
    }
}
