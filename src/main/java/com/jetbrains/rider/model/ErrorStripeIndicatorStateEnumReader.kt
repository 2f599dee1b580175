/*
 * Decodes an ErrorStripeIndicatorStateEnum by using the next int as an index into its declared
 * constants, and out-of-range values throw.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

private object ErrorStripeIndicatorStateEnumReader : (AbstractBuffer) -> ErrorStripeIndicatorStateEnum {
    override operator fun invoke(it: AbstractBuffer): ErrorStripeIndicatorStateEnum {
        val index = it.readInt()
        return ErrorStripeIndicatorStateEnum::class.java.enumConstants[index]
    }
}
