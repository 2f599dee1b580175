/*
 * Decodes a conflict action from a buffer by reading an int ordinal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

internal object RdNuGetFileConflictActionReader : (AbstractBuffer) -> RdNuGetFileConflictAction {
    override fun invoke(it: AbstractBuffer): RdNuGetFileConflictAction {
        val ordinal = it.readInt()
        // An int outside the enum's constant range throws an index exception rather than returning
        // a value.
        return RdNuGetFileConflictAction::class.java.enumConstants[ordinal]
    }
}
