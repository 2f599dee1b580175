/*
 * Keeps a document's markup model in step with the highlighter additions and removals described by
 * HighlighterModel values. Each incoming model first goes through the range repairer. A valid
 * model is then either added to markup at once, reused through storage.recycle, or, while the
 * suppressor holds changes back, queued in storage. flushHighlighters later drains those queues in
 * one batch. HighlighterStorage is the shared state that maps model ids to live RangeHighlighterEx
 * objects, so every markup change here is paired with a matching storage update.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.jetbrains.rider.daemon.util.getAttributeId
import com.jetbrains.rider.daemon.util.tryGetAttributeId
import com.jetbrains.rider.daemon.util.prettyPrint
import com.jetbrains.rider.model.HighlighterModel
import com.jetbrains.rider.util.lifetime.Lifetime

class DocumentMarkupContributor(val markupAdapter: IRiderDocumentMarkupAdapter,
                                private val highlighterRepairer: RiderHighlighterRangeRepairer,
                                val storage: HighlighterStorage,
                                private val suppressor: RiderMarkupSuppressor) {

    companion object {
        private val logger = Logger.getInstance(DocumentMarkupContributor::class.java)
    }

    /**
     * Queued work is applied in a fixed order. Queued registrations are repaired and recycled
     * where possible, queued deletions are bulk-removed, and the leftovers are bulk-added. Only
     * after that is the repairer's history shrunk, once no repair in this flush still needs it.
     */
    fun flushHighlighters() {
        logger.debug("highlighter flush triggered!")
        if (logger.isTraceEnabled)
            logger.trace("highlighters in document:" + markupAdapter.allHighlighters.size)

        val notRegistered = ArrayList<HighlighterModel>()

        //process not registered highlighters:
        storage.flushNotRegistered().let { flushed ->
            if (flushed.isNotEmpty()) {
                if (logger.isTraceEnabled)
                    logger.trace("Flushing to markup ${flushed.size} not registered highlighters")

                for (highlighterModel in flushed) {
                    val repaired = repairHighlighter(highlighterModel)
                    if (repaired == null) {
                        logger.warn("Invalid highlighters are presented in notRegistered highlighters during flush")
                        continue
                    }
                    // A recycled highlighter is already in markup and is updated in place, so only
                    // models that could not be recycled go on to bulk addition.
                    val reusedHighlighter = recycleHighlighter(repaired)
                    if (reusedHighlighter == null)
                        notRegistered.add(repaired)
                }
                val newHighlighters = flushed.size - notRegistered.size
                if (logger.isTraceEnabled)
                    logger.trace("Reused $newHighlighters highlighters during flush")
            }
        }

        //process not deleted highlighters:
        storage.flushNotDeleted().let { notDeleted ->
            if (notDeleted.isNotEmpty()) {
                if (logger.isTraceEnabled)
                    logger.trace("Deleting ${notDeleted.size} highlighters from markup")
                markupAdapter.bulkRemoveHighlighters(notDeleted)
            }
        }

        val newMarkupHighlighters =
                if (notRegistered.size != 0) {
                    if (logger.isTraceEnabled)
                        logger.trace("Registering last portion of ${notRegistered.size} highlighters which have failed at reusing")
                    markupAdapter.bulkAddHighlighters(notRegistered)
                } else listOf()

        //adding not reused highlighters (in assumption that bulkAddHighlighters returns highlighters in same order):
        for (i in newMarkupHighlighters.indices) {
            // Results are paired with models by index. With two leftover models, the highlighters
            // at index 0 and 1 are stored under those models' ids.
            val model = notRegistered[i]
            val score = newMarkupHighlighters[i]
            storage.addHighlighter(model.id, score)
        }

        //clear history
        highlighterRepairer.shrinkHistory()
    }

    fun highlightersAdded(added: List<HighlighterModel>) {
        for (highlighterModel in added) {
            // Each id may be registered only once; a second addition for an id already in storage
            // trips this when assertions are enabled.
            assert(storage.get(highlighterModel.id) == null) { "Multiple highlighter registration on IDEA-side! model: ${highlighterModel.prettyPrint()}"}
            // Models the repairer rejects are recorded as invalid inside repairHighlighter and
            // skipped.
            val repaired = repairHighlighter(highlighterModel)?: continue
            if (!suppressor.shouldSuppressAddition(highlighterModel.attributeId)) {
                val scoreHighlighter = markupAdapter.addHighlighter(repaired)
                storage.addHighlighter(repaired.id, scoreHighlighter)
            } else {
                // While additions are suppressed, an existing highlighter is reused if possible;
                // otherwise the model waits for the next flushHighlighters.
                val reusedHighlighter = recycleHighlighter(repaired)
                if (reusedHighlighter == null) {
                    storage.queueRegistration(highlighterModel)
                }
            }
        }
    }

    private fun repairHighlighter(model: HighlighterModel): HighlighterModel? {
        val repaired = highlighterRepairer.repair(model)
        if (repaired == null) {
            storage.addInvalidHighlighter(model)
        }
        return repaired
    }

    private fun recycleHighlighter(model: HighlighterModel): RangeHighlighterEx? {
        val reusedHighlighter = storage.recycle(model)
        if (reusedHighlighter != null)
            markupAdapter.updateHighlighter(reusedHighlighter, model)
        return reusedHighlighter
    }

    fun highlightersRemoved(removed: List<Long>) {
        for (highlighterId in removed) {
            // Ids unknown to storage are ignored. Suppressed deletions are queued and removed in
            // bulk on the next flush.
            val removedHighlighter = storage.remove(highlighterId) ?: continue
            if (!suppressor.shouldSuppressDeletion(removedHighlighter.getAttributeId())) {
                markupAdapter.removeHighlighter(removedHighlighter)
            } else {
                storage.queueDeletion(removedHighlighter)
            }
        }
    }

    fun removeAllHighlighters() {
        // Queued deletions are drained here too, so highlighters still waiting for removal leave
        // markup in the same bulk call.
        val toBeDeleted = storage.getRegisteredHighlighters() + storage.flushNotDeleted()
        logger.debug("Cleaning highlighter storage. Total amount ${toBeDeleted.size}")
        markupAdapter.bulkRemoveHighlighters(toBeDeleted)
        storage.clear()
        if (logger.isTraceEnabled)
            logger.trace("storage: $storage")
        // Any markup highlighter that still yields an attribute id after clearing is reported as
        // an error.
        if(markupAdapter.allHighlighters.any { it.tryGetAttributeId != null }) {
            logger.error("Rider registered highlighters are presented in Markup model after cleaning")
        }
    }

    /**
     * The suppressor, scoped by this lifetime, decides whether highlightersAdded and
     * highlightersRemoved queue their work instead of changing markup.
     */
    fun suppress(lifetime: Lifetime, suppressionKind: MarkupSuppressionKind) =
        suppressor.suppress(lifetime, suppressionKind)
}
