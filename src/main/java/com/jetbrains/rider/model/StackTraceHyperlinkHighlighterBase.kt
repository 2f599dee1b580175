/*
 * Base class that adds the occurrence-navigation flag to the common stack-trace highlighter
 * fields.
 */
package com.jetbrains.rider.model

abstract class StackTraceHyperlinkHighlighterBase (
    val includeInOccurenceNavigation: Boolean,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : StackTraceHighlighter (
    id,
    attributeId,
    start,
    end
)
