/*
 * Encodes a DialogModality as its ordinal, the index DialogModalityReader reads back.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

object DialogModalityWriter   : (AbstractBuffer, DialogModality) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: DialogModality) {
        stream.writeInt(x.ordinal)
    }
}
