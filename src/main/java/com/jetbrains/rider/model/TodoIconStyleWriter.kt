package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object TodoIconStyleWriter : (AbstractBuffer, TodoIconStyle) -> Unit{
    override fun invoke(stream: AbstractBuffer, x: TodoIconStyle)  = stream.writeInt(x.ordinal)
}
