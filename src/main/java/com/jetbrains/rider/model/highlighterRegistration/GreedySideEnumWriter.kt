/*
 * Writes a `GreedySide` as its int ordinal, so reordering the enum constants changes the value
 * sent.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object GreedySideEnumWriter : ((AbstractBuffer, GreedySide) -> Unit) {
    override fun invoke(stream: AbstractBuffer, x: GreedySide) {
        stream.writeInt(x.ordinal)
    }
}
