/*
 * Reads an int and maps it to RdDeltaType by ordinal index.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

val RdDeltaTypeReader = { it: AbstractBuffer -> val ordinal = it.readInt(); RdDeltaType.values()[ordinal]}
