/*
 * The IDE markup of one document as the backend's highlighters see it: highlighters are added,
 * updated and removed one by one or in bulk, and listeners hear of bulk changes.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.util.Key
import com.jetbrains.rider.model.HighlighterModel
import com.jetbrains.rider.model.MarkupModelExtension
import com.jetbrains.rider.model.RdDaemonModel
import com.jetbrains.rider.util.lifetime.Lifetime

interface IRiderDocumentMarkupAdapter {
    val document: Document
    val daemonModel: RdDaemonModel

    /** The highlighters of this markup that came from the backend. */
    val allHighlighters: Array<RangeHighlighterEx>

    fun addHighlighter(model: HighlighterModel): RangeHighlighterEx
    fun updateHighlighter(highlighter: RangeHighlighterEx, newModel: HighlighterModel)
    fun removeHighlighter(highlighter: RangeHighlighterEx)
    fun bulkAddHighlighters(models: List<HighlighterModel>): List<RangeHighlighterEx>
    fun bulkRemoveHighlighters(highlighters: List<RangeHighlighterEx>)
    fun addListener(lifetime: Lifetime, listener: RiderMarkupAdapterListener)
    fun <T : MarkupModelExtension> getExtension(key: Key<T>): T?
}
