/*
 * Encodes any enum as its Int ordinal, the form RdUnitTestStatusReader decodes.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdUnitTestStatusWriter : (AbstractBuffer, Enum<*>) -> Unit {
  override fun invoke(stream: AbstractBuffer, v: Enum<*>) {
    stream.writeInt(v.ordinal)
  }
}
