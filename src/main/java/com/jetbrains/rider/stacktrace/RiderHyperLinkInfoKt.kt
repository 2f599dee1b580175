/*
 * Copies a hyperlink highlighter moved by a signed offset, asserting both ends stay non-negative;
 * start 3, end 9, offset -2 gives 1..7.
 */
@file:JvmName("RiderHyperLinkInfoKt")

package com.jetbrains.rider.stacktrace

import com.jetbrains.rider.model.StackTraceHyperlinkHighlighter

fun StackTraceHyperlinkHighlighter.shiftRight(offset: Int): StackTraceHyperlinkHighlighter    {
    val start1 = start + offset
    assert(start1 >= 0) { "start1 >= 0" }

    val end1 = end + offset
    assert(end1 >= 0) { "end1 >= 0" }

    return StackTraceHyperlinkHighlighter( includeInOccurenceNavigation, id, attributeId, start1, end1 )
}
