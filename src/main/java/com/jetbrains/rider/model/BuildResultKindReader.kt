/*
 * Turns an Int read from the buffer into a BuildResultKind by indexing the enum's constants; an
 * out-of-range Int throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

val BuildResultKindReader : (AbstractBuffer) -> BuildResultKind = {
    buffer ->
    val ordinal = buffer.readInt()
    com.jetbrains.rider.model.BuildResultKind::class.java.enumConstants[ordinal]
}
