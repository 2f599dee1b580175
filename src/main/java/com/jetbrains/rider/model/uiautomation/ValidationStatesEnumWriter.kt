package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Encodes a ValidationStates value as its ordinal int, matching what validationStatesEnumReader
 * decodes.
 */
val validationStatesEnumWriter: (AbstractBuffer, ValidationStates) -> Unit = { stream, x ->
    stream.writeInt(  x.ordinal)
}
