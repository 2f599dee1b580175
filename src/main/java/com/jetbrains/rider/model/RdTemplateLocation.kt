/*
 * Common base type for template locations, printable through IPrintable.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class RdTemplateLocation : IPrintable  {
}
