/*
 * Abstract highlighter base that adds a layer, an exact-range flag, a document version and
 * optional text to the lightweight highlighter's id, attribute and span.
 */
package com.jetbrains.rider.model

abstract class HighlighterModel (
    val layer: Int,
    val isExactRange: Boolean,
    val documentVersion: DocumentVersion,
    val textToHighlight: String?,
    
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : LightweightHighlighter(id, attributeId, start, end) 
{
}
