/*
 * Attaches a FoldingInfo to a range highlighter through user data, so a highlighter is a folding
 * exactly when that key is set. allFoldings relies on this to pick the foldings out of all of an
 * adapter's highlighters.
 */
@file:JvmName("FoldingInfoKt")

package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.codeInsight.folding.impl.CollapseExpandDocCommentsHandler
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key
import com.jetbrains.rider.daemon.IRiderDocumentMarkupAdapter
import com.jetbrains.rider.util.idea.userData

var RangeHighlighter.foldingInfo: FoldingInfo? by userData(Key<FoldingInfo>("RIDER_FOLDING_INFO"))

@JvmName("foldingInfoOf") fun getFoldingInfo(highlighter: RangeHighlighter): FoldingInfo? = highlighter.foldingInfo

/**
 * This is a substring match, so any attribute id that contains this text counts as a doc comment.
 */
internal val FoldingInfo.isDocComment get() = attributeId.contains("Doc Comment")

internal fun FoldRegion.markAsDocComment() {
    CollapseExpandDocCommentsHandler.setDocCommentMark(this, true)
}

val IRiderDocumentMarkupAdapter.allFoldings: List<RangeHighlighterEx>
    get() = allHighlighters.filter { it.foldingInfo != null }
