/*
 * Decodes a SnapshotKind by reading an Int and using it as an index into the enum's constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object SnapshotKindReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(it: AbstractBuffer): Enum<*> {
        val ordinal = it.readInt()
        return SnapshotKind::class.java.enumConstants[ordinal]
    }
}
