/*
 * Encodes a log level as its ordinal Int, so reordering the enum constants changes the encoding.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdEntityFrameworkLogLevelWriter : (AbstractBuffer, RdEntityFrameworkLogLevel) -> Unit {
  override fun invoke(stream: AbstractBuffer, x: RdEntityFrameworkLogLevel) {
    stream.writeInt(x.ordinal)
  }
}
