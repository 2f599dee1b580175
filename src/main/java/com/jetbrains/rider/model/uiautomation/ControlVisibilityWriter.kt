/*
 * Encodes a ControlVisibility as its ordinal, which ControlVisibilityReader maps back to the
 * constant.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

object ControlVisibilityWriter   : (AbstractBuffer, ControlVisibility) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: ControlVisibility) {
        stream.writeInt(x.ordinal)
    }
}
