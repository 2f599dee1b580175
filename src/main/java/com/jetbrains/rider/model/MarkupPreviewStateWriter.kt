/*
 * Writes any enum as its int ordinal, the value the reader indexes back.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object MarkupPreviewStateWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>)  {
        stream.writeInt(x.ordinal)
    }
    
}
