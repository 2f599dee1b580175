/*
 * Bridges a protocol markup model to the IntelliJ markup model of one document. Highlighter models
 * from the protocol become range highlighters, are updated in place and removed again, and each is
 * tagged with its attribute id under a user-data key. That tag marks a highlighter as owned by
 * this adapter: removal asserts it, and getAllHighlighters keeps only tagged ones. Adding and
 * updating share one attribute action, so both paths set greediness, fold visibility, compound
 * state and the tag the same way. Registered listeners get bulk notifications around batch add and
 * remove, as well as the markup model's own per-highlighter events.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key
import com.jetbrains.rider.daemon.util.prettyPrint
import com.jetbrains.rider.daemon.util.toIdeaTargetArea
import com.jetbrains.rider.model.HighlighterModel
import com.jetbrains.rider.model.MarkupModelExtension
import com.jetbrains.rider.model.RdDaemonModel
import com.jetbrains.rider.model.RdMarkupModel
import com.jetbrains.rider.util.addUnique
import com.jetbrains.rider.util.idea.createNestedDisposable
import com.jetbrains.rider.util.lifetime.Lifetime

internal class RiderDocumentMarkupAdapter(rdMarkupModel: RdMarkupModel, private val ideaMarkup: MarkupModelEx,
                                          private val registrationHost: HighlighterRegistrationHost,
                                          private val compoundHandler: RiderCompoundHighlighterModelsHandler) : IRiderDocumentMarkupAdapter
{
    companion object {
        private val logger = Logger.getInstance(RiderDocumentMarkupAdapter::class.java)
        private val KEY = Key<String>("ReSharper.Highlighter.AttributeId")
        internal fun getAttributeKey() = KEY
        /**
         * Returns null for any highlighter this adapter did not create, which is how callers tell
         * its highlighters apart from others in the same markup.
         */
        fun getAttributeId(highlighter: RangeHighlighter): String? {
            return highlighter.getUserData(getAttributeKey())
        }
    }

    // Filled by addListener and used only for the bulk callbacks; per-highlighter events reach the
    // same listeners from the IDEA markup model itself.
    private val listeners = mutableListOf<RiderMarkupAdapterListener>()

    override val document: Document = ideaMarkup.document
    override val daemonModel = rdMarkupModel.daemon
    private val extensions = rdMarkupModel.extensions


    override fun updateHighlighter(highlighter: RangeHighlighterEx, newModel: HighlighterModel) {
        if (logger.isTraceEnabled) {
            logger.trace("Updating highlighter ${highlighter.prettyPrint()}")
        }
        // Uses the same action as addHighlighter, so an updated highlighter ends up with the same
        // settings as a fresh one; the range itself is not changed here.
        val changeAction = createChangeAttributeAction(newModel)
        ideaMarkup.changeAttributesInBatch(highlighter, changeAction)
    }


    override fun addHighlighter(model: HighlighterModel): RangeHighlighterEx {
        val targetArea = model.toIdeaTargetArea()
        if (logger.isTraceEnabled) {
            logger.trace("Registering new highlighter '${model.attributeId}', model: ${model.prettyPrint()}")
        }

        // Range and layer come straight from the model, text attributes are passed as null, the
        // highlighter is not persistent, and the shared action configures it as part of the same
        // call.
        @Suppress("DEPRECATION")
        val highlighter = ideaMarkup.addRangeHighlighterAndChangeAttributes(model.start, model.end,
                model.layer, null, targetArea, false,
                createChangeAttributeAction(model))
        return highlighter
    }

    private fun createChangeAttributeAction(newModel: HighlighterModel): (RangeHighlighterEx) -> Unit {
        return { highlighter ->
            val attributeId = newModel.attributeId
            // Non-greedy on both sides, so typing at either edge does not stretch the highlight
            // beyond the text the backend sent.
            highlighter.isGreedyToLeft = false
            highlighter.isGreedyToRight = false
            highlighter.isVisibleIfFolded = registrationHost.isVisibleIfFolded(attributeId)
            compoundHandler.initialize(newModel, highlighter)
            // The tag is what removeHighlighter checks and getAllHighlighters filters on.
            highlighter.putUserData(KEY, attributeId)
        }
    }

    override fun removeHighlighter(highlighter: RangeHighlighterEx) {
        // The check runs only when assertions are enabled; otherwise an untagged highlighter is
        // removed like any other.
        assert(getAttributeId(highlighter) != null) { "Removing highlighter not registered by Rider " }
        if (logger.isTraceEnabled) {
            logger.trace ("Removed highlighter from markup: " + highlighter.prettyPrint())
        }
        ideaMarkup.removeHighlighter(highlighter)
    }


    override fun bulkRemoveHighlighters(highlighters: List<RangeHighlighterEx>) {
        // Listeners are told before anything is removed, so every highlighter in the list is still
        // in the markup when they see it.
        listeners.forEach {
            it.beforeBulkRemove(highlighters)
        }
        highlighters.forEach {
            removeHighlighter(it)
        }
    }

    override fun bulkAddHighlighters(models: List<HighlighterModel>): List<RangeHighlighterEx> {
        // Listeners hear about the batch only after every model has been added; an empty input
        // still notifies them, with an empty list.
        val addedHighlighters = models.map { addHighlighter(it) }
        listeners.forEach {
            it.afterBulkAdd(addedHighlighters)
        }
        return addedHighlighters
    }

    override fun addListener(lifetime: Lifetime, listener: RiderMarkupAdapterListener) {
        listeners.addUnique(lifetime, listener)
        // The same listener is also subscribed to the IDEA markup model through a disposable
        // nested in the lifetime, so its per-highlighter callbacks stop when the lifetime ends.
        ideaMarkup.addMarkupModelListener(lifetime.createNestedDisposable("RiderMarkupAdapterListener"), listener)
    }


    @Suppress("UNCHECKED_CAST")
    override fun <T : MarkupModelExtension> getExtension(key: Key<T>): T? {
        // Extensions are matched on the key's string form and the first match wins; the cast is
        // unchecked, so a wrong type shows up only where the result is used.
        val keyStr = key.toString()
        return extensions.firstOrNull { it.key == keyStr } as T?
    }


    override val allHighlighters: Array<RangeHighlighterEx> get() {
        // Highlighters added by other parts of the IDE carry no tag and are left out.
        return ideaMarkup.allHighlighters.filter { getAttributeId(it) != null }.filterIsInstance<RangeHighlighterEx>()
                .toTypedArray()
    }


}
