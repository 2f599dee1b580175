/*
 * Decodes a ControlVisibility by using the next int as an index into its declared constants.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

object ControlVisibilityReader   : (AbstractBuffer) -> ControlVisibility {
    override fun invoke(buffer: AbstractBuffer): ControlVisibility  {
        return (ControlVisibility::class.java.enumConstants[buffer.readInt()])
    }
}
