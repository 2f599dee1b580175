/*
 * Decodes a SessionState from an int ordinal; an out-of-range value throws on the array index.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object SessionStateReader : Function1<AbstractBuffer, SessionState> {
    override fun invoke(it: AbstractBuffer): SessionState = SessionState.values()[it.readInt()]
}
