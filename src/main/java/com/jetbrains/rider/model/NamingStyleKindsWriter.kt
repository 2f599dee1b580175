/*
 * Writes any enum as its int ordinal, which is the form NamingStyleKindsReader looks up.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

public object NamingStyleKindsWriter : (AbstractBuffer, Enum<*>) -> Unit {

    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        stream.writeInt(x.ordinal)
    }

}
