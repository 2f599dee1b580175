/*
 * Adds folding to highlighter model support. Each time a handler is created for a document, a
 * folding aggregator is first registered for that document under the given lifetime, and then a
 * fresh RiderCodeFoldingModelHandler is returned.
 */
package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.openapi.editor.Document
import com.jetbrains.rider.daemon.IRiderHighlighterModelHandler
import com.jetbrains.rider.daemon.IRiderHighlighterModelSupport
import com.jetbrains.rider.model.RdMarkupModel
import com.jetbrains.rider.util.lifetime.Lifetime

class RiderCodeFoldingModelSupport(private val foldingManager: RiderCodeFoldingManager) : IRiderHighlighterModelSupport {
    override fun createHandler(lifetime: Lifetime, markupModel: RdMarkupModel,
                               document: Document): IRiderHighlighterModelHandler {
        foldingManager.addAggregator(lifetime, document)
        return RiderCodeFoldingModelHandler()
    }
}
