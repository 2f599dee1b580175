/*
 * Handles every backend highlighter that no other support takes (all but foldings): the IDE
 * highlighter gets the attribute's text attributes and greediness, a gutter icon for gutter marks,
 * and a highlight info whose tooltip is asked from the backend when first shown.
 */
package com.jetbrains.rider.daemon.highlighters

import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.icons.AllIcons
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.TextRange
import com.jetbrains.rider.daemon.HighlighterRegistrationHost
import com.jetbrains.rider.daemon.IRiderHighlighterModelHandler
import com.jetbrains.rider.daemon.IRiderHighlighterModelSupport
import com.jetbrains.rider.daemon.highlighters.gutterMarks.RiderGutterIconRenderer
import com.jetbrains.rider.daemon.highlighters.tooltips.RiderAsyncTooltipHighlightInfo
import com.jetbrains.rider.daemon.highlighters.tooltips.RiderTooltipProtocolMarkupExtension
import com.jetbrains.rider.daemon.highlighters.tooltips.RiderTooltipProvider
import com.jetbrains.rider.daemon.util.RiderHighlighterModelAgnosticComparator
import com.jetbrains.rider.model.CustomStyleHighlighterModel
import com.jetbrains.rider.model.DefaultHighlighterModel
import com.jetbrains.rider.model.FoldingHighlighterModel
import com.jetbrains.rider.model.GutterMarkHighlighterModel
import com.jetbrains.rider.model.HighlighterModel
import com.jetbrains.rider.model.RdMarkupModel
import com.jetbrains.rider.util.lifetime.Lifetime

/**
 * Makes one handler per document binding. The handler shares the registration host and uses a
 * tooltip provider built for this markup model and lifetime.
 */
class RiderDefaultHighlighterModelSupport(private val registrationHost: HighlighterRegistrationHost) : IRiderHighlighterModelSupport {
    override fun createHandler(lifetime: Lifetime, markupModel: RdMarkupModel, document: Document): IRiderHighlighterModelHandler {
        // The tooltip provider gets the binding lifetime, so it lives only as long as the
        // document's markup stays bound.
        val tooltipProvider = RiderTooltipProtocolMarkupExtension.createTooltipProvider(lifetime, markupModel, document.toString())
        return RiderDefaultHighlighterModelHandler(registrationHost, tooltipProvider)
    }
}

class RiderDefaultHighlighterModelHandler(private val registrationHost: HighlighterRegistrationHost,
                                          private val tooltipProvider: RiderTooltipProvider) : IRiderHighlighterModelHandler {
    /**
     * Takes every model except folding models, which are left to other handlers.
     */
    override fun accept(model: HighlighterModel): Boolean = model !is FoldingHighlighterModel

    /**
     * Every visual setting comes from the registration of the model's attribute id.
     */
    override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
        val attributes = registrationHost.getTextAttributes(model.attributeId)
        highlighter.isGreedyToLeft = registrationHost.isGreedyLeft(model.attributeId)
        highlighter.isGreedyToRight = registrationHost.isGreedyRight(model.attributeId)
        // Text attributes can be set only on a RangeHighlighterEx; other highlighters keep their
        // own.
        if (highlighter is com.intellij.openapi.editor.ex.RangeHighlighterEx) highlighter.setTextAttributes(attributes)
        // An attribute with no registered info type falls back to INFORMATION, so every
        // highlighter still gets a highlight info.
        val infoType = registrationHost.getHighlightInfoType(model.attributeId) ?: HighlightInfoType.INFORMATION
        // The info stores the model's range at the time of creation and the model id, which the
        // tooltip provider uses to look up the tooltip.
        highlighter.errorStripeTooltip = RiderAsyncTooltipHighlightInfo(attributes, infoType, TextRange(model.start, model.end),
                                                                         false, false, model.id, tooltipProvider)
        if (model is GutterMarkHighlighterModel)
            // Gutter marks get the general information icon and no tooltip text; renderers on the
            // same line are ordered by layer, then id.
            highlighter.gutterIconRenderer = RiderGutterIconRenderer(model, AllIcons.General.Information, null)
    }

    /**
     * Matching is delegated to the model-agnostic comparator.
     */
    override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean =
        RiderHighlighterModelAgnosticComparator.compare(model, highlighter)

    /**
     * Copies the model with every field kept except the offsets. For example, a
     * DefaultHighlighterModel at [10, 15) moved to (12, 17) comes back as the same model at [12,
     * 17). Any other model type returns null, because this handler cannot move it.
     */
    override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel? = when (model) {
        is DefaultHighlighterModel -> DefaultHighlighterModel(model.layer, model.isExactRange, model.documentVersion, model.textToHighlight, model.id, model.attributeId, startOffset, endOffset)
        is GutterMarkHighlighterModel -> GutterMarkHighlighterModel(model.layer, model.isExactRange, model.documentVersion, model.textToHighlight, model.id, model.attributeId, startOffset, endOffset)
        is CustomStyleHighlighterModel -> CustomStyleHighlighterModel(model.layer, model.isExactRange, model.documentVersion, model.textToHighlight, model.id, model.attributeId, startOffset, endOffset)
        else -> null
    }
}
