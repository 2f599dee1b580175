/*
 * Decodes a strategy enum by using the buffer's next int as its ordinal.
 */
package com.jetbrains.rider.model

object RdNuGetRestoreStrategyEnumReader : (com.jetbrains.rider.framework.base.AbstractBuffer) -> Enum<*> {
    override fun invoke(buffer: com.jetbrains.rider.framework.base.AbstractBuffer) : Enum<*> = RdNuGetRestoreStrategy.values()[buffer.readInt()]
}
