/*
 * Writes the enum's ordinal, which the matching reader decodes back.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

val RdDependencyFolderDescriptorTypeWriter = { stream: AbstractBuffer, x: RdDependencyFolderDescriptorType -> stream.writeInt(x.ordinal)}
