/*
 * Emits an enum's ordinal as one int, which GotoKindReader reads back by the same declaration
 * order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Writes an enum constant as its ordinal.
 */
object GotoKindWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override operator fun invoke(buffer: AbstractBuffer, v: Enum<*>) {

        buffer.writeInt(v.ordinal)
    }
}
