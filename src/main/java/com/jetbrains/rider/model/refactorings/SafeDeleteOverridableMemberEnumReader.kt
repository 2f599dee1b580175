/*
 * Reads an Int ordinal from the buffer and returns the enum constant at that index, which is the
 * inverse of SafeDeleteOverridableMemberEnumWriter.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object SafeDeleteOverridableMemberEnumReader : (AbstractBuffer) -> SafeDeleteOverridableMemberEnum {
    override fun invoke(stream: AbstractBuffer): SafeDeleteOverridableMemberEnum {
        val ordinal = stream.readInt()
        return SafeDeleteOverridableMemberEnum::class.java.enumConstants[ordinal]
    }
}
