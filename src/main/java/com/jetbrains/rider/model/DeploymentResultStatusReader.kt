/*
 * Turns an int read from the buffer into a DeploymentResultStatus by using it as the ordinal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object DeploymentResultStatusReader : Function1<AbstractBuffer, Enum<*>>  {
    override fun invoke(it: AbstractBuffer): Enum<*> {
        val ordinal = it.readInt()
        // An int outside 0 until values().size makes the array index throw; 1 yields the second
        // constant.
        return ordinal.let { DeploymentResultStatus.values()[it] }
    }
}
