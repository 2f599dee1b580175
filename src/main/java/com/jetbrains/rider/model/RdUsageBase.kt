/*
 * Abstract base that holds the fields shared by usage entries (text, read and write flags,
 * offsets, file id, optional icon, groups) and delegates printing to IPrintable's default.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

abstract class RdUsageBase(
    val index: Int,
    val text: String,
    val isAccessedForReading: Boolean,
    val isAccessedForWriting: Boolean,
    val startOffset: Int,
    val endOffset: Int,
    val fileId: Int,
    val icon: Icon?,
    val groups: List<RdUsageGroup>
) : IPrintable {
    override fun print(printer: PrettyPrinter) {
        super.print(printer)
    }
}
