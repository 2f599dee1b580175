/*
 * Keeps one editor's fold regions in step with the folding highlighters reported by markup, whether
 * they come in bulk or one by one. The first add that carries folding highlighters reconciles them
 * with the regions already in the editor, and later adds only reuse or create regions without
 * touching their collapsed state. Every region used is appended to its highlighter's
 * FoldingInfo.regions list, which can hold regions from other editors, so lookups filter by editor.
 * All changes run inside runBatchFoldingOperationDoNotCollapseCaret.
 */
package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rider.daemon.RiderMarkupAdapterListener
import com.jetbrains.rider.settings.foldings.RiderCodeFoldingSettings

class RiderEditorFoldingModelAdapter(
    val editor: EditorImpl
) : RiderMarkupAdapterListener {

    companion object {
        val logger = Logger.getInstance(RiderEditorFoldingModelAdapter::class.java)
    }

    private val foldingModel = editor.foldingModel
    /**
     * Stays false until an afterBulkAdd batch holds at least one highlighter with folding info, so
     * the full reconciliation runs on the first such batch only.
     */
    private var isInitialized: Boolean = false

    val allFoldRegions: Array<FoldRegion>
        get() = foldingModel.allFoldRegions

    override fun afterBulkAdd(highlighters: List<RangeHighlighterEx>) {
        foldingModel.runBatchFoldingOperationDoNotCollapseCaret {
            if (!isInitialized) {
                // Batches without folding highlighters are skipped here, because reconciling an
                // empty list would delete every existing region as unassigned.
                val filteredHighlighters = highlighters.filter { getFoldingInfo(it) != null }
                if (filteredHighlighters.isNotEmpty()) {
                    isInitialized = true
                    updateFoldRegions(filteredHighlighters)
                }
            } else {
                // Non-folding highlighters are skipped inside addFoldRegions by the null check.
                addFoldRegions(highlighters)
            }
        }
    }

    // A folding added on its own (the markup tells of each highlighter of a bulk add too)
    override fun afterAdded(highlighter: RangeHighlighterEx) {
        if (getFoldingInfo(highlighter) != null) afterBulkAdd(listOf(highlighter))
    }

    override fun beforeRemoved(highlighter: RangeHighlighterEx) = beforeBulkRemove(listOf(highlighter))

    // Will not expand already collapsed (or collapse already expanded) regions
    private fun addFoldRegions(highlighters: Collection<RangeHighlighter>) {
        for (highlighter in highlighters) {
            val info = getFoldingInfo(highlighter) ?: continue
            // Already given its region in this editor when the markup told of it alone
            if (info.regions.any { it.editor == editor }) continue
            val foldRegion = getOrCreateFoldRegion(highlighter.startOffset, highlighter.endOffset, info)
            info.regions.add(foldRegion)
        }
    }

    // for changes in collapsed state we don't need to update placeholder
    fun updateCollapsedStates(highlighters: List<RangeHighlighter>) {
        foldingModel.runBatchFoldingOperationDoNotCollapseCaret {
            val settings = RiderCodeFoldingSettings.snapshot

            for (highlighter in highlighters) {
                // Every highlighter passed in must have folding info and a region for this editor;
                // otherwise the !! or first throws.
                val info = getFoldingInfo(highlighter)!!
                val foldRegion = info.regions.first { it.editor == editor }

                // Settings come from one snapshot per batch, so all regions in the batch see the
                // same collapse preferences.
                val shouldBeExpanded: Boolean = !settings.isCollapsed(info.attributeId)
                foldRegion.isExpanded = shouldBeExpanded
            }
        }
    }

    private fun updateFoldRegions(highlighters: List<RangeHighlighter>) {
        val settings = RiderCodeFoldingSettings.snapshot
        // Starts as every region in the editor, and each matched region is taken out of it. For
        // example, with regions (0,10) and (20,30) and highlighters (0,10) and (40,50), (0,10) is
        // reused, (20,30) is removed and (40,50) is created.
        val knownFoldRegions = foldingModel.allFoldRegions.toMutableList()
        val newHighlighters = mutableListOf<RangeHighlighter>()
        for (highlighter in highlighters) {
            val info = getFoldingInfo(highlighter)!!
            val foldRegion = foldingModel.getFoldRegion(highlighter.startOffset, highlighter.endOffset)
            if (foldRegion != null) {
                if (info.isDocComment) {
                    foldRegion.markAsDocComment()
                }
                knownFoldRegions.remove(foldRegion)
                val correctFoldRegion =
                    if (foldRegion.placeholderText != info.placeholderText) {
                        // Text of the placeholder has changed. Create and insert a folding with the correct text
                        foldingModel.removeFoldRegion(foldRegion)
                        createFoldRegion(highlighter.startOffset, highlighter.endOffset, info)!!
                    } else foldRegion

                // setExpandedOnChange is used instead of plain assignment, so a region that holds
                // a caret is not collapsed.
                correctFoldRegion.setExpandedOnChange(!settings.isCollapsed(info.attributeId))
                info.regions.add(correctFoldRegion)
            } else {
                newHighlighters.add(highlighter)
            }
        }

        // Remove unassigned folding regions
        for (region in knownFoldRegions) foldingModel.removeFoldRegion(region)

        // Insert folding regions for highlighters that had none
        for (highlighter in newHighlighters) {
            val info = getFoldingInfo(highlighter)!!
            // A null result from createFoldRegion fails here with !!.
            val setRegion = createFoldRegion(highlighter.startOffset, highlighter.endOffset, info)!!
            info.regions.add(setRegion)

            val shouldBeExpanded: Boolean = !settings.isCollapsed(info.attributeId)
            setRegion.setExpandedOnChange(shouldBeExpanded)
        }
    }

    // A region is not collapsed while a caret (other than one at offset 0)
    // is located inside it.
    private fun FoldRegion.setExpandedOnChange(isExpanded: Boolean) {
        // Only the expanded-to-collapsed change is checked, and expanding always applies. For
        // region (5,20) with a caret at 12 the collapse is skipped. A caret at 0 never blocks,
        // even for a region starting at 0.
        if (this.isExpanded && !isExpanded) {
            val caret = editor.caretModel
            for (caretIter in caret.allCarets) {
                val caretOffset = caretIter.offset
                if (caretOffset != 0 && this.startOffset <= caretOffset && caretOffset <= this.endOffset)
                    return
            }
        }

        this.isExpanded = isExpanded
    }

    override fun beforeBulkRemove(highlighters: List<RangeHighlighterEx>) {
        // Remove regions from tho folding tree and from our mapping.
        // Leave empty FoldingInfo object
        foldingModel.runBatchFoldingOperationDoNotCollapseCaret {
            for (highlighter in highlighters) {
                val info = getFoldingInfo(highlighter) ?: continue
                val foldingsToRemove = info.regions ?: continue
                // A folding with no region in this editor is skipped; the region is dropped from the
                // list even when it is no longer valid.
                val foldRegion = foldingsToRemove.firstOrNull { it.editor == editor } ?: continue
                foldingsToRemove.remove(foldRegion)

                // Only valid regions are passed to removeFoldRegion.
                if (foldRegion.isValid)
                    foldingModel.removeFoldRegion(foldRegion)
            }
        }
    }

    private fun getOrCreateFoldRegion(
        start: Int,
        end: Int,
        foldingInfo: FoldingInfo
    ): FoldRegion {
        var shouldBeExpanded: Boolean? = null
        // Takes the second and third components of FoldingInfo; the first is ignored.
        val (_, placeholderText, shouldBeCollapsedByDefault) = foldingInfo
        val existingFoldRegion = foldingModel.getFoldRegion(start, end)

        if (existingFoldRegion != null) {
            if (existingFoldRegion.placeholderText == placeholderText) {

                // If a document was modified and all region borders preserved we still need to update
                // doc comment flag
                if (foldingInfo.isDocComment)
                    existingFoldRegion.markAsDocComment()

                return existingFoldRegion
            }

            // Remember the "isExpanded" value and remove the existing folding with wrong placeholder
            shouldBeExpanded = existingFoldRegion.isExpanded
            // Regions with the same range are replaced rather than edited, because the placeholder
            // is only set when a region is created.
            foldingModel.removeFoldRegion(existingFoldRegion)
        }

        // Without a previous region the default collapsed state is used
        val newFoldRegion = createFoldRegion(start, end, foldingInfo)
        if (newFoldRegion != null) {
            // A replaced region keeps its old state, so a collapsed region whose placeholder
            // changed stays collapsed. A brand new region is expanded unless
            // shouldBeCollapsedByDefault is set.
            newFoldRegion.isExpanded = if (shouldBeExpanded != null) shouldBeExpanded else !shouldBeCollapsedByDefault
        } else {
            throw IllegalStateException("Unable to insert ($start, $end) in the folding tree")
        }

        return newFoldRegion
    }

    private fun createFoldRegion(start: Int, end: Int, foldingInfo: FoldingInfo): FoldRegion? {
        // Created with no fold group and the neverExpands flag off, so the user can expand it.
        val newFoldRegion = foldingModel.createFoldRegion(
            start,
            end,
            foldingInfo.placeholderText,
            null,
            false
        )

        if (foldingInfo.isDocComment && newFoldRegion != null) {
            newFoldRegion.markAsDocComment()
        }

        return newFoldRegion
    }
}
