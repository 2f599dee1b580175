/*
 * Keeps the folding data attached to one highlighter: its attribute id, placeholder text, default
 * collapse state and fold regions.
 */
package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.openapi.editor.FoldRegion
import com.intellij.util.SmartList
import com.jetbrains.rider.model.FoldingHighlighterModel

data class FoldingInfo(val attributeId: String, val placeholderText: String, var collapsedByDefault: Boolean, val regions: SmartList<FoldRegion>) {
    /**
     * Only the model's three fields are copied; the fold region list starts empty.
     */
    constructor(model: FoldingHighlighterModel) : this(model.attributeId, model.placeholderText, model.collapsedByDefault, SmartList<FoldRegion>())
}
