/*
 * Decodes a ValidationStates value from an int, which is treated as its ordinal.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

val validationStatesEnumReader: (AbstractBuffer) -> ValidationStates = { it ->
    ValidationStates.values()[it.readInt()]
}
