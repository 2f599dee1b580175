/*
 * Uses the read Int as an index into enumConstants, so a negative value or one past the last
 * constant throws ArrayIndexOutOfBoundsException.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

// Reads a FontStyle constant from its ordinal.
object FontStyleReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(buffer: AbstractBuffer): Enum<*> = FontStyle::class.java.enumConstants[buffer.readInt()]    
}
