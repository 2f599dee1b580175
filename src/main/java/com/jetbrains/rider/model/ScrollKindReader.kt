/*
 * Reads an int from the buffer and returns the ScrollKind constant at that ordinal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

val scrollKindReader: (AbstractBuffer) -> ScrollKind = {
    val intValue = it.readInt()
    ScrollKind.values()[intValue]
}
