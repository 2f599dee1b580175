/*
 * Reads an int and returns the NamingStyleKinds constant at that ordinal, as a function value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

public object NamingStyleKindsReader : (AbstractBuffer) -> Enum<*> {

    override fun invoke(buffer: AbstractBuffer): Enum<*> {
        val ordinal = buffer.readInt()
        return NamingStyleKinds.values()[ordinal]
    }

}
