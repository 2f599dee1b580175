/*
 * Encodes a MakeStaticOption as its int ordinal, the form MakeStaticOptionReader maps back to a
 * constant.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

// Writes a MakeStaticOption as its ordinal
object MakeStaticOptionWriter : (AbstractBuffer, MakeStaticOption) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: MakeStaticOption) {
        stream.writeInt(x.ordinal)
    }
}
