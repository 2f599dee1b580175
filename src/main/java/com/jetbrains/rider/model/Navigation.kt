/*
 * Abstract printable base type with no members; subclasses supply print.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class Navigation : IPrintable {
}
