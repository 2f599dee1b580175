/*
 * A highlight info whose tooltip is computed only when someone reads it: each read of the tooltip
 * or the description first asks calculateTooltip to bring them up to date.
 */
package com.jetbrains.rider.daemon.highlighters.tooltips

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.util.TextRange

abstract class RiderLazyTooltipHighlightInfo(
    forcedTextAttributes: TextAttributes?,
    infoType: HighlightInfoType,
    range: TextRange,
    isAfterEOL: Boolean,
    needsUpdate: Boolean
) : HighlightInfo(forcedTextAttributes, null, infoType, range.startOffset, range.endOffset, null, null,
                  infoType.getSeverity(null), isAfterEOL, needsUpdate) {

    abstract fun calculateTooltip()

    override fun getToolTip(): String? {
        calculateTooltip()
        return super.getToolTip()
    }

    override fun getDescription(): String? {
        calculateTooltip()
        return super.getDescription()
    }
}

/** Tooltips of a markup model are out of date each time its daemon invalidates or restarts. */
class TooltipInvalidationContext(private val markupModel: com.jetbrains.rider.model.RdMarkupModel) {
    fun invalidated(lifetime: com.jetbrains.rider.util.lifetime.Lifetime, handler: () -> Unit) {
        markupModel.daemon.invalidateAll.advise(lifetime) { handler() }
        markupModel.daemon.restart.advise(lifetime) { handler() }
        markupModel.highlightersAdded.advise(lifetime) { handler() }
    }
}
