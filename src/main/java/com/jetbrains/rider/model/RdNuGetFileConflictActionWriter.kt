/*
 * Writes a conflict action as its ordinal int, so reordering the enum constants changes the wire
 * encoding.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

internal object RdNuGetFileConflictActionWriter : (AbstractBuffer, RdNuGetFileConflictAction) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: RdNuGetFileConflictAction) {
        stream.writeInt(x.ordinal)
    }
}
