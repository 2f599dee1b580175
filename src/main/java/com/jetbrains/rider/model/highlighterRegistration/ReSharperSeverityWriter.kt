package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object ReSharperSeverityWriter : (AbstractBuffer, ReSharperSeverity) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: ReSharperSeverity) = stream.writeInt(x.ordinal)
}
