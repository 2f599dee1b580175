/*
 * Handles one kind of backend highlighter: which models it takes, how a new IDE highlighter is set
 * up for one, whether an existing highlighter already shows one, and the model moved to a new range.
 * Supports, the extensions of com.intellij.rider.highlighterModelSupport, make a handler per document.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rider.model.HighlighterModel
import com.jetbrains.rider.model.RdMarkupModel
import com.jetbrains.rider.util.lifetime.Lifetime

interface IRiderHighlighterModelHandler {
    fun accept(model: HighlighterModel): Boolean
    fun initialize(model: HighlighterModel, highlighter: RangeHighlighter)
    fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean
    fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel?
}

interface IRiderHighlighterModelSupport {
    fun createHandler(lifetime: Lifetime, markupModel: RdMarkupModel, document: Document): IRiderHighlighterModelHandler

    companion object {
        val EP_NAME: ExtensionPointName<IRiderHighlighterModelSupport> = ExtensionPointName.create("com.intellij.rider.highlighterModelSupport")
    }
}
