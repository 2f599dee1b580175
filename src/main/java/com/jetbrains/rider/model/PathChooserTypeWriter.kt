/*
 * Writes a PathChooserType as its int ordinal, which PathChooserTypeReader maps back to the
 * constant.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

@Suppress("unused")
object PathChooserTypeWriter : Function2<AbstractBuffer, PathChooserType, Unit> {
    override fun invoke(stream: AbstractBuffer, x: PathChooserType)  {
        stream.writeInt(x.ordinal)
    }
}
