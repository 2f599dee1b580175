/*
 * Decodes an RdUnitTestStatus from an Int ordinal; an ordinal outside the constants' range throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdUnitTestStatusReader : (AbstractBuffer) -> Enum<*> {
  override fun invoke(buffer: AbstractBuffer): Enum<*> {
    val ordinal = buffer.readInt()
    return RdUnitTestStatus::class.java.enumConstants[ordinal]
  }
}
