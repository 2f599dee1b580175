/*
 * Encodes an enum as its ordinal int, the form the reader decodes.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdNuGetDependencyBehaviorWriter : (AbstractBuffer, Enum<*>)->Unit {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) { 
        stream.writeInt(x.ordinal) 
    }
}
