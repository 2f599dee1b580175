/*
 * Writes a RunnableProjectKind as its ordinal int, the form runnableProjectKindReader reads back.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

val runnableProjectKindWriter: (AbstractBuffer, RunnableProjectKind) -> Unit = { buffer, value ->
    buffer.writeInt(value.ordinal)
}
