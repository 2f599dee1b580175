/*
 * Writes a DeploymentResultStatus as its ordinal int, the form the matching reader indexes back.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object DeploymentResultStatusWriter : Function2<AbstractBuffer, Enum<*>, Unit>  {
    override fun invoke(stream: AbstractBuffer, value: Enum<*>) {
        // Reordering the enum constants changes which ordinal each status is written as.
        return stream.writeInt(value.ordinal)
    }
}
