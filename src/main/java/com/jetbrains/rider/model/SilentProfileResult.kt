/*
 * Abstract printable base type with no members of its own.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class SilentProfileResult : IPrintable {
}
