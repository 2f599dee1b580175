/*
 * Reads an IntroduceFieldTypeEnum by using the next int in the buffer as an index into its
 * declared constants.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object IntroduceFieldTypeEnumReader : (AbstractBuffer) -> IntroduceFieldTypeEnum {
    override fun invoke(buffer: AbstractBuffer): IntroduceFieldTypeEnum {
        return IntroduceFieldTypeEnum::class.java.enumConstants[buffer.readInt()]
    }
}
