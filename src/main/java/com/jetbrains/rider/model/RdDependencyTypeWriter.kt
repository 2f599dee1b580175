/*
 * Writes an RdDependencyType as its ordinal int, which RdDependencyTypeReader maps back, so
 * reordering the enum's constants changes what stored ints mean.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdDependencyTypeWriter : (AbstractBuffer, RdDependencyType) -> Unit {
  override operator fun invoke(stream: AbstractBuffer, value : RdDependencyType) {
    stream.writeInt(value.ordinal)
  }
}
