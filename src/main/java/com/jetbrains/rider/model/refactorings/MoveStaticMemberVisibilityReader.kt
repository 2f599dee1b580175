/*
 * Decodes a visibility by its ordinal; an out-of-range int throws an index exception.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object MoveStaticMemberVisibilityReader : (AbstractBuffer) -> Enum<*> {
  override fun invoke(it: AbstractBuffer): Enum<*> = MoveStaticMemberVisibility.values()[it.readInt()]
}
