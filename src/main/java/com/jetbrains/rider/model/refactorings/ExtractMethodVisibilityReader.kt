/*
 * Decodes a visibility value by reading an int and using it as an index into
 * ExtractMethodVisibility's declared constants.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object ExtractMethodVisibilityReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(it: AbstractBuffer): Enum<*> {
        val ordinal = it.readInt()
        return ExtractMethodVisibility::class.java.enumConstants[ordinal]
    }
}
