/*
 * Decodes a MarginType by using the next int as an index into its declared constants.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

object MarginTypeReader   : (AbstractBuffer) -> MarginType {
    override fun invoke(buffer: AbstractBuffer): MarginType  {
        return (MarginType::class.java.enumConstants[buffer.readInt()])
    }
}
