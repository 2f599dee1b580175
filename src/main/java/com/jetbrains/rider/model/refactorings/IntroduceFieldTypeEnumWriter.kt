/*
 * Writes an IntroduceFieldTypeEnum as its ordinal, the same index the matching reader uses to look
 * it up.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object IntroduceFieldTypeEnumWriter : (AbstractBuffer, IntroduceFieldTypeEnum) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: IntroduceFieldTypeEnum) {
        stream.writeInt(x.ordinal)
    }
}
