/*
 * Common printable supertype for breakpoint variants sent polymorphically in lists.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class BreakpointVariantModelBase () : IPrintable {
}
