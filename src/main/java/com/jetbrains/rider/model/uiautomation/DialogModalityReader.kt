/*
 * Decodes a DialogModality by using the next int as an index into its declared constants.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

object DialogModalityReader   : (AbstractBuffer) -> DialogModality {
    override fun invoke(buffer: AbstractBuffer): DialogModality  {
        return (DialogModality::class.java.enumConstants[buffer.readInt()])
    }
}
