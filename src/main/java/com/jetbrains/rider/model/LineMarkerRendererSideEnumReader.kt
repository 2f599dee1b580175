/*
 * Reads a LineSideRendererSide value as an integer index into its declared constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object LineMarkerRendererSideEnumReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(it: AbstractBuffer) : Enum<*>  {
        return LineMarkerRendererSide::class.java.enumConstants[it.readInt()]
    }
}
