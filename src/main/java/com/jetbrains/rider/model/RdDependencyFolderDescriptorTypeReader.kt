/*
 * Turns a buffered int into RdDependencyFolderDescriptorType by its ordinal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

val RdDependencyFolderDescriptorTypeReader = { it: AbstractBuffer -> val ordinal = it.readInt(); RdDependencyFolderDescriptorType.values()[ordinal]}
