/*
 * Abstract printable base for action descriptions; its print only defers to the IPrintable
 * default.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

abstract class ActionDescriptionBaseModel : IPrintable {
    override fun print(printer: PrettyPrinter) {
        super.print(printer)
    }
}
