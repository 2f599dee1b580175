/*
 * Abstract printable base for task result content, whose printing goes straight to the IPrintable
 * default.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

abstract class ProjectModelTaskResultContent : IPrintable {
	override fun print(printer: PrettyPrinter) {
		super.print(printer)
	}
}
