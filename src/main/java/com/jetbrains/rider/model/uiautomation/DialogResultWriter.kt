/*
 * Encodes a DialogResult as its ordinal, which DialogResultReader turns back into a constant.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

object DialogResultWriter   : (AbstractBuffer, DialogResult) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: DialogResult) {
        stream.writeInt(x.ordinal)
    }
}
