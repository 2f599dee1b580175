/*
 * Decodes a DialogResult by using the next int as an index into its constants.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

object DialogResultReader   : (AbstractBuffer) -> DialogResult {
    override fun invoke(buffer: AbstractBuffer): DialogResult  {
        return (DialogResult::class.java.enumConstants[buffer.readInt()])
    }
}
