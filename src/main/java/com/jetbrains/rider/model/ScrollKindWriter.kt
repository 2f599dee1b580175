/*
 * Writes a ScrollKind as its ordinal int, matching what scrollKindReader reads back.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

val scrollKindWriter: (AbstractBuffer, ScrollKind) -> Unit = { buffer, value ->
    buffer.writeInt(value.ordinal)
}
