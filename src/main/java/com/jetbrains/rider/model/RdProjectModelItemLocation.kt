/*
 * Abstract printable base for item locations, which are marshalled polymorphically by descriptors.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class RdProjectModelItemLocation : IPrintable {
}
