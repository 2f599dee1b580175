/*
 * Decodes a RiderBrowseMode from a buffer by reading an Int and using it as the ordinal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RiderBrowseModeReader : ((AbstractBuffer) -> RiderBrowseMode) {
    override fun invoke(it: AbstractBuffer): RiderBrowseMode  {
        val ordinal = it.readInt()
        return RiderBrowseMode.values()[ordinal]
    }
}
