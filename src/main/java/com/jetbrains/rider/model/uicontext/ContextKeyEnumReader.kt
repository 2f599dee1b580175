/*
 * Decodes a ContextKey value from an int, which is treated as its ordinal.
 */
package com.jetbrains.rider.model.uicontext

import com.jetbrains.rider.framework.base.AbstractBuffer

val contextKeyEnumReader: (AbstractBuffer) -> ContextKey = { it ->
    ContextKey.values()[it.readInt()]
}
