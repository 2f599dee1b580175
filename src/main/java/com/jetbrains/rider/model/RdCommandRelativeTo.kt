/*
 * Base for the two position markers, holding the id of the referenced command.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class RdCommandRelativeTo(
    val relativeToId: Int
) : IPrintable
