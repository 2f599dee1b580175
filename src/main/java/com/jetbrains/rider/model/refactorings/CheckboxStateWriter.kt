/*
 * Writes a CheckboxState as its ordinal int, the exact form CheckboxStateReader turns back into a
 * constant.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object CheckboxStateWriter : Function2<AbstractBuffer, com.jetbrains.rider.model.refactorings.CheckboxState, Unit> {
    override fun invoke(stream: AbstractBuffer, x: com.jetbrains.rider.model.refactorings.CheckboxState) {
        stream.writeInt(x.ordinal)
    }
}
