/*
 * Writes any enum to the buffer as its ordinal int, which the reader turns back into a constant.
 */
package com.jetbrains.rider.model.testFramework

import com.jetbrains.rider.framework.base.AbstractBuffer

object BackendActivitiesKindWriter : Function2<AbstractBuffer, Enum<*>, Unit> {
    
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) : Unit {
        stream.writeInt(x.ordinal)
    }
    
}
