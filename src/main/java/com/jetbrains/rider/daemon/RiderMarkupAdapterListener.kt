/*
 * Extends the markup model listener with empty defaults for every callback, so implementers
 * override only what they need. It adds two batch callbacks that the document markup adapter sends
 * around bulk removal and bulk addition.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.event.MarkupModelListener

/**Like [com.intellij.openapi.editor.ex.MarkupModelEx], [RiderMarkupAdapterListener] gives you information about
highlighters added, removed or whose attributes were changed. It does NOT give you information about the reason it
happened.*/
interface RiderMarkupAdapterListener : MarkupModelListener {

    /**Called after highlighter was added*/
    override fun afterAdded(highlighter: RangeHighlighterEx) {}

    /**Called before highlighter is removed*/
    override fun beforeRemoved(highlighter: RangeHighlighterEx) {}

    /**Called when highlighter attributes are changed*/
    override fun attributesChanged(highlighter: RangeHighlighterEx, renderersChanged: Boolean, fontStyleOrColorChanged: Boolean) {}

    /**
     * Receives the whole list before any of it is removed, so every highlighter in it is still
     * present in the markup.
     */
    fun beforeBulkRemove(highlighters: List<RangeHighlighterEx>) {}

    /**
     * Receives every highlighter created by one bulk add, in the order of the models passed in.
     */
    fun afterBulkAdd(highlighters: List<RangeHighlighterEx>) {}

}
