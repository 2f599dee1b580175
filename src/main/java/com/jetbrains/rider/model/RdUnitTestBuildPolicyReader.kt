/*
 * Reads an int and returns the RdUnitTestBuildPolicy constant at that ordinal. An out-of-range
 * value throws ArrayIndexOutOfBoundsException.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdUnitTestBuildPolicyReader : Function1<AbstractBuffer, Enum<*>> {
    override operator fun invoke(stream: AbstractBuffer): Enum<*> {
        val ordinal = stream.readInt()
        return RdUnitTestBuildPolicy::class.java.enumConstants[ordinal]
    }
}
