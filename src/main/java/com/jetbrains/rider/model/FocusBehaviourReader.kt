/*
 * Uses the read Int as an index into enumConstants, so a negative value or one past the last
 * constant throws ArrayIndexOutOfBoundsException.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

// Reads a FocusBehaviour constant from its ordinal.
object FocusBehaviourReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(buffer: AbstractBuffer): Enum<*> = FocusBehaviour::class.java.enumConstants[buffer.readInt()]    
}
