/*
 * Writes a ShouldBeShown as its Int ordinal, the index the reader looks up.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ShouldBeShownWriter : Function2<AbstractBuffer, ShouldBeShown, Unit> {
    override fun invoke(stream: AbstractBuffer, x: ShouldBeShown) {
        stream.writeInt(x.ordinal)
    }
}
