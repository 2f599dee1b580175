/*
 * Abstract base for stack-trace highlighters, passing id, attribute and range to
 * LightweightHighlighter.
 */
package com.jetbrains.rider.model

abstract class StackTraceHighlighter (
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : LightweightHighlighter (
    id,
    attributeId,
    start,
    end
)
