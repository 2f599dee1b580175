/*
 * Common base holding the name and location shared by project-model item descriptors.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class RdProjectModelItemDescriptor (
    val name: String,
    val location: RdProjectModelItemLocation
) : IPrintable {
}
