package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object TodoIconStyleReader : (AbstractBuffer) -> TodoIconStyle  {
    override fun invoke(it: AbstractBuffer): TodoIconStyle = TodoIconStyle.values()[it.readInt()]
}
