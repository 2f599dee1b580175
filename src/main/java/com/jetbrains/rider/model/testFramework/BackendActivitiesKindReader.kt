/*
 * Reads an int from the buffer and returns the BackendActivitiesKind constant at that ordinal
 * index.
 */
package com.jetbrains.rider.model.testFramework

import com.jetbrains.rider.framework.base.AbstractBuffer

object BackendActivitiesKindReader : Function1<AbstractBuffer, Enum<*>> {
    
    override fun invoke(it: AbstractBuffer) : Enum<*> {
        val ordinal = it.readInt()
        return BackendActivitiesKind::class.java.enumConstants[ordinal]
    }
    
}
