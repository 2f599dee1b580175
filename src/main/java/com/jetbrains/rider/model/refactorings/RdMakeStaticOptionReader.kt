/*
 * Decodes an RdMakeStaticOption by reading an Int ordinal and indexing the enum's constants; an
 * ordinal outside that range throws.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdMakeStaticOptionReader : Function1<AbstractBuffer, Enum<*>> {
    override fun invoke(it: AbstractBuffer): Enum<*> {
        val ordinal = it.readInt()
        return RdMakeStaticOption::class.java.enumConstants[ordinal]
    }
}
