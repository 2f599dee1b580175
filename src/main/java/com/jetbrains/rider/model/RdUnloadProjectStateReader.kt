/*
 * Decodes an RdUnloadProjectState from an Int ordinal; an ordinal outside the constants' range
 * throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdUnloadProjectStateReader : (AbstractBuffer) -> Enum<*> {
  override fun invoke(buffer: AbstractBuffer): Enum<*> {
    val ordinal = buffer.readInt()
    return RdUnloadProjectState::class.java.enumConstants[ordinal]
  }
}
