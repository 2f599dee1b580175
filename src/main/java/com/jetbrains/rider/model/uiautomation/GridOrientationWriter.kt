/*
 * Encodes a GridOrientation as its ordinal, the index GridOrientationReader reads back.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

object GridOrientationWriter   : (AbstractBuffer, GridOrientation) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: GridOrientation) {
        stream.writeInt(x.ordinal)
    }
}
