/*
 * Reads an IntroduceFieldVisibility by using the next int in the buffer as an index into its
 * declared constants; an unknown index throws.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object IntroduceFieldVisibilityReader : (AbstractBuffer) -> IntroduceFieldVisibility {
    override fun invoke(buffer: AbstractBuffer): IntroduceFieldVisibility {
        return IntroduceFieldVisibility::class.java.enumConstants[buffer.readInt()]
    }
}
