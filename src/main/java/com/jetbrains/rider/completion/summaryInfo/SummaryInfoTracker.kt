package com.jetbrains.rider.completion.summaryInfo

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.lookup.LookupAdapter
import com.intellij.codeInsight.lookup.LookupEvent
import com.intellij.codeInsight.lookup.LookupEx
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.Alarm
import com.jetbrains.rider.completion.ReSharperLookup
import com.jetbrains.rider.completion.tryGetReSharperItem
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes

class SummaryInfoTracker private constructor(
        private val lookup: ReSharperLookup) : LookupAdapter(), Disposable {

    companion object {
        private val SummaryInfoTrackerKey = Key<SummaryInfoTracker>("SummaryInfoTracker")
        private val key: Key<SummaryInfoTracker> get() = SummaryInfoTrackerKey

        fun addSummaryInfoTracker(lookup: LookupEx): ReSharperLookup? {
            val lookupImpl = lookup as? ReSharperLookup ?: return null
            if (lookupImpl.getUserData(key) == null) {
                val tracker = SummaryInfoTracker(lookupImpl)
                lookupImpl.addLookupListener(tracker)
                lookupImpl.putUserData(key, tracker)
            }
            return lookupImpl
        }
    }

    /**
     * Each request takes the next lifetime, which ends the previous one; the whole sequence is
     * derived from this tracker's lifetime.
     */
    private val requestLifetimes: SequentialLifetimes = SequentialLifetimes(this.createLifetime())
    private val alarm: Alarm = Alarm()

    /**
     * Read once at construction and passed as the Alarm delay in milliseconds.
     */
    private val delay: Int = CodeInsightSettings.getInstance().JAVADOC_INFO_DELAY

    init {
        // An initial request is scheduled only if the lookup already has items; later ones come
        // from currentItemChanged.
        if (!lookup.items.isEmpty()) {
            alarm.addRequest({ request() }, delay)
        }

        // Ties this tracker to the lookup, so disposing the lookup disposes the tracker too.
        Disposer.register(lookup, this)
    }

    private fun request() {

        application.assertIsDispatchThread()

        // Taken before the early returns, so the previous request's lifetime ends even when
        // nothing new is shown.
        val lifetime = requestLifetimes.next()

        val lookupElement = tryGetReSharperItem(lookup.currentItem) ?: return
        // Skips showing when the current item's top-left point lies outside the lookup's hint
        // area.
        if(!isHintShownForCurrentItem())
            return

        RiderLookupSummaryInfos.getInstance(lookup.project)
                .beginShowSummaryInfo(lifetime, lookupElement, lookup)
    }

    override fun itemSelected(event: LookupEvent?) = disposeTracker()
    override fun lookupCanceled(event: LookupEvent?) = disposeTracker()

    override fun currentItemChanged(event: LookupEvent?) {
        // Events without an item are ignored and leave any pending request running.
        event?.item ?: return

        assert(lookup == event.lookup)
        application.assertIsDispatchThread()

        alarm.cancelAllRequests()
        requestLifetimes.terminateCurrent()
        alarm.addRequest({ request() }, delay)
    }

    private fun isHintShownForCurrentItem(): Boolean {
        return lookup.isInsideHint(RelativePoint(lookup.component, lookup.currentItemBounds.location))
    }

    private fun disposeTracker() {
        Disposer.dispose(this)
    }

    /**
     * Cancelling pending requests first keeps request from running after the listener is removed;
     * clearing the key lets addSummaryInfoTracker attach a fresh tracker later.
     */
    override fun dispose() {
        application.assertIsDispatchThread()
        alarm.cancelAllRequests()
        lookup.removeLookupListener(this)
        lookup.putUserData(key, null)
    }
 }
