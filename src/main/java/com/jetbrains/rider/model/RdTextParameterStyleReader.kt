/*
 * Decodes an RdTextParameterStyle from an Int ordinal; an ordinal outside the enum's constants
 * throws instead of returning a value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdTextParameterStyleReader : (AbstractBuffer) -> RdTextParameterStyle {
    override fun invoke(it: AbstractBuffer): RdTextParameterStyle  {
        val ordinal = it.readInt()
        return RdTextParameterStyle::class.java.enumConstants[ordinal]
    }}
