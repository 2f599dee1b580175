/*
 * Decodes a log level by reading an Int and using it as the enum's declaration ordinal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdEntityFrameworkLogLevelReader : (AbstractBuffer) -> RdEntityFrameworkLogLevel {
  override fun invoke(it: AbstractBuffer): RdEntityFrameworkLogLevel {
    val index = it.readInt()
    // An index outside the constants array throws, and the constant order must match the writer's.
    return RdEntityFrameworkLogLevel::class.java.enumConstants[index]
  }
}
