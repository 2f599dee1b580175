/*
 * Reads an int from the buffer and returns the RunnableProjectKind constant at that ordinal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

val runnableProjectKindReader: (AbstractBuffer) -> RunnableProjectKind = {
    val intValue = it.readInt()
    RunnableProjectKind.values()[intValue]
}
