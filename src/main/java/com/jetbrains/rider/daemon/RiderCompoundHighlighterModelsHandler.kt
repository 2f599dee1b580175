/*
 * Picks exactly one handler from a list for each highlighter model and forwards initialize,
 * compare and move to it. getHandler asks every handler and throws if none or more than one
 * accepts, so accept here returns true or throws.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rider.daemon.util.prettyPrint
import com.jetbrains.rider.model.HighlighterModel

class RiderCompoundHighlighterModelsHandler(private val handlers: List<IRiderHighlighterModelHandler>) : IRiderHighlighterModelHandler {
    override fun accept(model: HighlighterModel): Boolean {
        // Called only for its exception when the model has no single handler.
        getHandler(model)
        return true
    }

    override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
        getHandler(model).initialize(model, highlighter)
    }

    override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean {
        return getHandler(model).compare(model, highlighter)
    }

    override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel? {
        return getHandler(model).move(startOffset, endOffset, model)
    }

    fun getHandler(model: HighlighterModel): IRiderHighlighterModelHandler {
        var handler : IRiderHighlighterModelHandler? = null
        // Checks every handler instead of stopping at the first match, so a second handler
        // accepting the same model is caught. For example, if A and B both accept a model, the
        // exception names both classes.
        for (candidate in handlers) {
            if (candidate.accept(model))
                if (handler != null) {
                    throw IllegalArgumentException(
                        "Both '${handler::class.qualifiedName}' and '${candidate::class.qualifiedName}'" +
                                " are registered for ${model.prettyPrint()}, class: ${model::class.qualifiedName}")
                } else {
                    handler = candidate
                }
        }

        if (handler != null)
            return handler
        throw IllegalArgumentException("Haven't found matching handler for ${model.prettyPrint()}, class: ${model::class.qualifiedName}")
    }
}
