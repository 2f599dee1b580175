/*
 * Writes an RdDeltaType as its ordinal, which RdDeltaTypeReader decodes.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

val RdDeltaTypeWriter = { stream: AbstractBuffer, x: RdDeltaType -> stream.writeInt(x.ordinal)}
