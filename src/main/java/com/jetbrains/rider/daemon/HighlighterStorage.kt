/*
 * Keeps a two-way mapping between numeric model ids and editor range highlighters, plus models
 * recorded as invalid and two deferred queues. Callers queue incoming models for registration and
 * outgoing highlighters for deletion. recycle then lets a new model take over a highlighter
 * waiting for deletion when the compound handler says they match, so no new highlighter is needed.
 * flushNotRegistered and flushNotDeleted hand back and empty what is left in both queues, and
 * assertFlushed checks they are empty.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.util.containers.hash.LinkedHashMap
import com.jetbrains.rider.daemon.util.prettyPrint
import com.jetbrains.rider.model.HighlighterModel
import java.util.SortedMap

class HighlighterStorage(private val compoundHandler: RiderCompoundHighlighterModelsHandler) {
    /**
     * Forward map from id to highlighter; addHighlighter and remove keep it in step with
     * highlightersBackMap.
     */
    private val highlightersMap = hashMapOf<Long, RangeHighlighterEx>()

    /**
     * Reverse map so a highlighter can be turned back into its id by the second get operator.
     */
    private val highlightersBackMap = hashMapOf<RangeHighlighterEx, Long>()

    /**
     * Models that got no highlighter; they count toward count and are dropped by id in remove.
     */
    private val invalidHighlighters = hashSetOf<HighlighterModel>()

    /**
     * Keyed by model id, so queuing another model with the same id replaces the earlier one.
     */
    private val queuedForRegistration = LinkedHashMap<Long, HighlighterModel>(30)

    /**
     * A plain list, so the same highlighter can be queued more than once.
     */
    private val queuedForDeletion = arrayListOf<RangeHighlighterEx>()


    val registeredHighlighters: Collection<RangeHighlighterEx>
        get() = highlightersMap.values

    /**
     * A fresh copy ordered by id, so later changes to the storage do not show in it.
     */
    @JvmName("registeredHighlightersList") fun getRegisteredHighlighters(): Collection<RangeHighlighterEx> = registeredHighlighters

    val all: SortedMap<Long, RangeHighlighterEx> get() = highlightersMap.toSortedMap()

    val invalidHighlightersCount: Int
        get() = invalidHighlighters.size

    /**
     * Registered plus invalid; queued entries are not counted.
     */
    val count: Int get() = highlightersMap.size + invalidHighlightersCount

    companion object {
        private val logger: Logger = Logger.getInstance(HighlighterStorage::class.java)

    }

    operator fun get(id: Long): RangeHighlighterEx? {
        return highlightersMap[id]
    }

    operator fun get(highlighter: RangeHighlighterEx): Long? {
        return highlightersBackMap[highlighter]
    }

    /**
     * Returns a snapshot of the queue and then empties it, so each queued model is handed out
     * once.
     */
    fun flushNotRegistered(): List<HighlighterModel> {
        val old = queuedForRegistration.values.toList()
        queuedForRegistration.clear()
        return old
    }

    fun flushNotDeleted(): List<RangeHighlighterEx> {
        val old = queuedForDeletion.toList()
        queuedForDeletion.clear()
        return old
    }

    fun queueRegistration(model: HighlighterModel) {
        if (logger.isTraceEnabled)
            logger.trace("Deferred registration for ${model.prettyPrint()}")
        queuedForRegistration[model.id] = model
    }

    fun queueDeletion(highlighter: RangeHighlighterEx) {
        if (logger.isTraceEnabled)
            logger.trace("Deferred deletion from markup for ${highlighter.prettyPrint()}")
        queuedForDeletion.add(highlighter)
    }

    fun recycle(model: HighlighterModel): RangeHighlighterEx? {
        val handler = compoundHandler.getHandler(model)

        // The first matching highlighter in queue order wins; the handler chosen for the model
        // decides what counts as a match.
        val recycled = queuedForDeletion.firstOrNull { handler.compare(model, it) }
        if (recycled != null) {
            if (logger.isTraceEnabled)
                logger.trace("Successfully recycled highlighter for ${recycled.prettyPrint()}")
            queuedForDeletion.remove(recycled)
            // Registers the reused highlighter under the new model's id in both maps.
            addHighlighter(model.id, recycled)
            return recycled
        }

        return null
    }

    fun addInvalidHighlighter(model: HighlighterModel) {
        invalidHighlighters.add(model)
    }

    fun addHighlighter(id: Long, highlighter: RangeHighlighterEx) {
        highlightersMap[id] = highlighter
        highlightersBackMap[highlighter] = id
    }

    fun remove(id: Long): RangeHighlighterEx? {
        // A model still waiting in the registration queue has no highlighter, so it is only
        // dropped and null is returned.
        if (queuedForRegistration.remove(id) != null) {
            return null
        }

        val highlighter = highlightersMap[id]
        if (highlighter == null) {
            // Warns only if no invalid model had this id either.
            if (!invalidHighlighters.removeAll { it.id == id })
                logger.warn("Deleting non-existing highlighter $id")
            return null
        }

        highlightersMap.remove(id)
        highlightersBackMap.remove(highlighter)

        return highlighter
    }

    fun clear() {
        highlightersMap.clear()
        highlightersBackMap.clear()
        invalidHighlighters.clear()
        queuedForRegistration.clear()
        queuedForDeletion.clear()
    }

    fun assertFlushed() {
        // Kotlin's assert runs only with JVM assertions enabled, and the message listing both
        // queues is built only on failure.
        assert(isFlushed) {
            "Highlighter storage hasn't been flushed\n" +
                    queuedForDeletion.joinToString(prefix = "Not Deleted: {\n", postfix = "}", separator = "\n", transform = { it.prettyPrint() }) +
                    queuedForRegistration.values.joinToString(prefix = "Not Registered: {\n", postfix = "}", separator = "\n", transform = { it.prettyPrint() })
        }
    }

    private val isFlushed: Boolean
        get() {
            return queuedForDeletion.isEmpty() && queuedForRegistration.isEmpty()
        }

    override fun toString(): String {
        return "All=${count}\n" +
                "; Registered=${highlightersMap.size}" +
                "; Invalid=$invalidHighlightersCount" +
                "; NotRegistered=${queuedForRegistration.size}" +
                "; NotDeleted=${queuedForDeletion.size}"
    }
}
