/*
 * Writes the enum as its Int ordinal, so the reader's constant order must match exactly.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object SafeDeleteOverridableMemberEnumWriter : (AbstractBuffer, SafeDeleteOverridableMemberEnum) -> Unit {
    override fun invoke(stream: AbstractBuffer, value: SafeDeleteOverridableMemberEnum) {
        stream.writeInt(value.ordinal)
    }
}
