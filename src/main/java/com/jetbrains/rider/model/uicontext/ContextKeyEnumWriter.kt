/*
 * Encodes a ContextKey value as its ordinal int, matching contextKeyEnumReader.
 */
package com.jetbrains.rider.model.uicontext

import com.jetbrains.rider.framework.base.AbstractBuffer

val contextKeyEnumWriter: (AbstractBuffer, ContextKey) -> Unit = { stream, x ->
    stream.writeInt(  x.ordinal)
}
