/*
 * Writes an IntroduceFieldVisibility as its ordinal, the index that the matching reader turns back
 * into a constant.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object IntroduceFieldVisibilityWriter : (AbstractBuffer, IntroduceFieldVisibility) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: IntroduceFieldVisibility) {
        stream.writeInt(x.ordinal)
    }
}
