/*
 * Turns folding highlighter models into foldings on range highlighters. initialize attaches a
 * FoldingInfo, or only refreshes the collapsed default when one is already present. compare
 * matches a model against an existing highlighter. move builds a copy of a model at new offsets.
 * compare reads the attached FoldingInfo with !!, so it needs a highlighter that initialize has
 * already given one.
 */
package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rider.daemon.IRiderHighlighterModelHandler
import com.jetbrains.rider.daemon.util.RiderHighlighterModelAgnosticComparator
import com.jetbrains.rider.model.FoldingHighlighterModel
import com.jetbrains.rider.model.HighlighterModel
import com.jetbrains.rider.util.string.printToString

class RiderCodeFoldingModelHandler : IRiderHighlighterModelHandler {
    companion object {
        private val logger = Logger.getInstance(RiderCodeFoldingModelHandler::class.java)
    }

    override fun accept(model: HighlighterModel) = model is FoldingHighlighterModel

    override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
        (model as FoldingHighlighterModel)

        val foldingInfo = highlighter.foldingInfo;
        if (foldingInfo != null) {
            // Folding already exists. The only thing that can change is the initial collapsed status.
            foldingInfo.collapsedByDefault = model.collapsedByDefault
            return
        }

        // An empty range is logged and gets no FoldingInfo, so it is never treated as a folding.
        if (highlighter.startOffset == highlighter.endOffset) {
            logger.error("Folding can't have zero length " + model.printToString())
            return
        }

        highlighter.foldingInfo = FoldingInfo(model)
    }

    override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean {
        model as FoldingHighlighterModel
        // The shared fields and range go through the common comparator first. Of the
        // folding-specific fields only the placeholder text is checked, so a model that differs
        // only in collapsedByDefault still matches.
        if (!RiderHighlighterModelAgnosticComparator.compare(model, highlighter)) return false

        return model.placeholderText == highlighter.foldingInfo!!.placeholderText
    }

    override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel {
        model as FoldingHighlighterModel

        // Every field except the two offsets is carried over unchanged into a new model, and the
        // passed model is left as it was.
        return FoldingHighlighterModel(model.placeholderText,
                model.collapsedByDefault,
                model.layer,
                model.isExactRange,
                model.documentVersion,
                model.textToHighlight,
                model.id,
                model.attributeId,
                startOffset, endOffset)
    }
}
