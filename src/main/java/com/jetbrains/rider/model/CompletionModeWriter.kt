/*
 * Encodes any enum value as its ordinal int, which CompletionModeReader maps back to a constant.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object CompletionModeWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: AbstractBuffer, value: Enum<*>) {
        stream.writeInt(value.ordinal)
    }
}
