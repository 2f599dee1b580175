/*
 * Decodes a GridOrientation by using the next int as an index into its declared constants.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

object GridOrientationReader   : (AbstractBuffer) -> GridOrientation {
    override fun invoke(buffer: AbstractBuffer): GridOrientation  {
        return (GridOrientation::class.java.enumConstants[buffer.readInt()])
    }
}
