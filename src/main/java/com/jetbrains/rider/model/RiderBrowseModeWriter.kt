/*
 * Encodes a RiderBrowseMode as its ordinal Int, the exact form RiderBrowseModeReader reads back.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RiderBrowseModeWriter : ((AbstractBuffer, RiderBrowseMode) -> Unit) {
    override fun invoke(stream: AbstractBuffer, x: RiderBrowseMode) {
        stream.writeInt(x.ordinal)
    }
}
