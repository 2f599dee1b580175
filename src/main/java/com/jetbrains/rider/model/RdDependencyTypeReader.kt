/*
 * Decodes an RdDependencyType by reading an int and using it as an index into the enum's values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdDependencyTypeReader : (AbstractBuffer) -> RdDependencyType {
  override operator fun invoke(stream: AbstractBuffer) : RdDependencyType {
    return RdDependencyType.values()[stream.readInt()]
  }
}
