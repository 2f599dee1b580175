/*
 * Encodes an RdTextParameterStyle as its Int ordinal, so reordering the enum's constants changes
 * the decoded values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdTextParameterStyleWriter : (AbstractBuffer, RdTextParameterStyle) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: RdTextParameterStyle)  {
        stream.writeInt(x.ordinal)
    }}
