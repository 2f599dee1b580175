/*
 * Encodes an ErrorStripeIndicatorStateEnum as its ordinal, which is the index the matching reader
 * looks up, so the constant order must stay fixed.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

private object ErrorStripeIndicatorStateEnumWriter : (AbstractBuffer, ErrorStripeIndicatorStateEnum) -> Unit {
    override operator fun invoke(stream: AbstractBuffer, x: ErrorStripeIndicatorStateEnum) {
        stream.writeInt(x.ordinal)
    }
}
