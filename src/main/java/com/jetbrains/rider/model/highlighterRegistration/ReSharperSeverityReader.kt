package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object ReSharperSeverityReader : (AbstractBuffer) -> ReSharperSeverity {
    override fun invoke(it: AbstractBuffer): ReSharperSeverity = ReSharperSeverity.values()[it.readInt()]
}
