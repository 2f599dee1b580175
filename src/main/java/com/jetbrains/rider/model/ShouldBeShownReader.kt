/*
 * Decodes a ShouldBeShown from an Int ordinal; an ordinal outside the constants' index range
 * throws ArrayIndexOutOfBoundsException.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ShouldBeShownReader : Function1<AbstractBuffer, ShouldBeShown> {
    override fun invoke(it: AbstractBuffer): ShouldBeShown {
        val ordinal = it.readInt()
        return ShouldBeShown::class.java.enumConstants[ordinal]
    }
}
