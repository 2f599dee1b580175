/*
 * Maps an int from the buffer to a PlatformKind by ordinal index; an out-of-range int throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object PlatformKindReader : (AbstractBuffer) -> PlatformKind {
    override operator fun invoke(buffer: AbstractBuffer): PlatformKind {
        return PlatformKind.values()[buffer.readInt()]
    }
}
