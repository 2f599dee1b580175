/*
 * Writes a PlatformKind as its ordinal int, so enum constant order must match on both ends.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object PlatformKindWriter : (AbstractBuffer, PlatformKind) -> Unit {
    override operator fun invoke(stream: AbstractBuffer, x: PlatformKind) {
        stream.writeInt(x.ordinal)
    }
}
