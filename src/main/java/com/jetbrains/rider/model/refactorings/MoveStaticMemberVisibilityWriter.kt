/*
 * Encodes a visibility as its ordinal int, which the reader indexes back into values().
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object MoveStaticMemberVisibilityWriter : (AbstractBuffer, Enum<*>) -> Unit {
  override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
    stream.writeInt(x.ordinal)
  }
}
