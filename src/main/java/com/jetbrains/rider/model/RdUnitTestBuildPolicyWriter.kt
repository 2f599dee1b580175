/*
 * Writes any enum's ordinal as an int, which RdUnitTestBuildPolicyReader maps back to a constant.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdUnitTestBuildPolicyWriter : Function2<AbstractBuffer, Enum<*>, Unit> {
    override operator fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        stream.writeInt(x.ordinal)
    }
}
