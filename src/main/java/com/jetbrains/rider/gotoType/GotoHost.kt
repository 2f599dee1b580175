/*
 * Connects goto popups in the IDE to a backend search model. Each popup gets a session, keyed by
 * its Disposable, that ends with the popup's lifetime. A session sends the query text into a
 * per-kind SearchPopup entry of the solution's goto model and collects the answers. getItemsSync
 * is the blocking entry point: it starts a fresh request lifetime for the kind, hands the query to
 * getItemsAsync on the application thread, and waits for the callback. Answers are grouped by
 * short name into shortNameToItemsMap, which getItemByShortName reads later to map a chosen name
 * back to its items.
 */
package com.jetbrains.rider.gotoType

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ex.ApplicationEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.jetbrains.rider.model.GotoInput
import com.jetbrains.rider.model.GotoKind
import com.jetbrains.rider.model.SearchItemData
import com.jetbrains.rider.model.SearchPopup
import com.jetbrains.rider.model.gotoModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.SyncEventWithInterrupt
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import javax.swing.SwingUtilities
import kotlin.concurrent.withLock

class GotoHost(project: Project) : LifetimedProjectComponent(project) {

    companion object {
        protected val logger = Logger.getInstance(GotoHost::class.java)
    }

    /**
     * Entries are added by getSessionForPopup and removed when that popup's lifetime terminates.
     */
    private val myPopupMap = HashMap<Disposable, GotoPopupSession>()

    val popupModel: IMutableViewableMap<GotoKind, SearchPopup>
        get() = project.solution.gotoModel.searchPopups

    @JvmName("popupModelOf") fun getPopupModel() = popupModel

    /**
     * Returns the existing session or creates one, registering its removal on the popup's own
     * lifetime so the map drops it once the popup is disposed.
     */
    fun getSessionForPopup(popup: Disposable) =
        myPopupMap[popup] ?: run {
            logger.info("Creating a new session for goto popup ${popup.hashCode()}")
            val popupLifetime = popup.createLifetime()
            val session = GotoPopupSession(popupLifetime)
            myPopupMap[popup] = session
            popupLifetime.add {
                logger.info("Terminating session for goto popup ${popup.hashCode()}")
                myPopupMap.remove(popup)
            }
            session
        }

    inner class GotoPopupSession (private val popupLifetime: Lifetime){
        /**
         * Per kind, maps a short name to the items last returned under it; a new answer overwrites
         * the names it contains, but names from earlier answers stay.
         */
        val shortNameToItemsMap = HashMap<GotoKind, HashMap<String, HashSet<SearchItemData>>>()

        /**
         * Indexed by GotoKind ordinal; each call to next() ends that kind's previous request
         * lifetime, so a new query cancels the one before it.
         */
        private val requestLifetimes = Array(GotoKind.values().size) { SequentialLifetimes(popupLifetime) }
        /**
         * The write lock guards next(); read locks keep a request lifetime from being ended while
         * the application thread checks and uses it.
         */
        val sequentialLifetimesLocks = Array(GotoKind.values().size) { ReentrantReadWriteLock() }
        /**
         * Shared by all kinds; an answer is accepted only when its requestId is still the latest
         * one issued for its kind.
         */
        var myRequestId = 0
        private val lastRequestIds = IntArray(GotoKind.values().size)


        fun getItemsSync(text: String, gotoKind: GotoKind, searchInLibraries: Boolean): Array<String> {
            var result : Array<String> = arrayOf()
            val interrupt = SyncEventWithInterrupt()
            val readLock = sequentialLifetimesLocks[gotoKind.ordinal].readLock()
            // read locks held by this thread are released while the write lock is taken, then restored
            val releasedReadHolds = if (sequentialLifetimesLocks[gotoKind.ordinal].writeHoldCount==0) sequentialLifetimesLocks[gotoKind.ordinal].readHoldCount else 0
            repeat(releasedReadHolds) { readLock.unlock() }
            val writeLock = sequentialLifetimesLocks[gotoKind.ordinal].writeLock()
            writeLock.lock()
            val lifetime = try {
                requestLifetimes[gotoKind.ordinal].next()
            } finally {
                repeat(releasedReadHolds) { readLock.lock() }
                writeLock.unlock()
            }
            // ModalityState.any() lets the query run even while a modal dialog is showing.
            getApplication().invokeLater({
                sequentialLifetimesLocks[gotoKind.ordinal].readLock().withLock {
                    if (!lifetime.isTerminated) {
                        getItemsAsync(lifetime, text, gotoKind, searchInLibraries) {
                            result = it
                            interrupt.set()
                        }
                    }
                }
            }, ModalityState.any())
            // If the callback never fires before waiting ends, the empty array set above is
            // returned. A pending write action or a cancelled progress throws
            // ProcessCanceledException to the caller.
            interrupt.waitFor(lifetime) {
                ProgressManager.checkCanceled()

                // Cancel waiting if a write action is pending.
                val appEx = getApplication() as ApplicationEx
                if (appEx.isWriteActionPending) {
                    throw ProcessCanceledException()
                }
            }
            return result
        }

        fun getItemsAsync(lifetime: Lifetime, text: String, gotoKind: GotoKind, searchInLibraries: Boolean, whenReady: (Array<String>) -> Unit) {
            if (logger.isTraceEnabled)
                logger.trace("getItemsAsync.Start text: '$text', kind: '$gotoKind', searchInLibraries: '$searchInLibraries'")
            // Used only for logging: the cancel trace appears when the lifetime ends before any
            // answer arrived.
            var hadResult = false

            lifetime.add {
                if (!hadResult && logger.isTraceEnabled)
                    logger.trace("getItemsAsync.Cancel text: '$text', kind: '$gotoKind', searchInLibraries: '$searchInLibraries'")
            }

            // The model entry is reused across requests, and its removal is tied to the popup's
            // lifetime, not the request's.
            val popup = popupModel[gotoKind] ?: run {
                val searchPopup = SearchPopup(gotoKind)
                popupModel[gotoKind] = searchPopup
                // remove popup items after the popup is closed
                popupLifetime.add {
                    SwingUtilities.invokeLater {
                        val fm = FocusManagerImpl.getInstance(project)
                        fm.doWhenFocusSettlesDown {
                            // The identity check keeps a newer SearchPopup stored for the same
                            // kind from being removed.
                            if (popupModel[gotoKind] === searchPopup)
                                popupModel.remove(gotoKind)
                        }
                    }
                }
                searchPopup
            }

            // For example, two quick queries get ids 5 and 6; an answer for 5 that arrives after 6
            // was sent fails the check below and is dropped.
            val requestId = ++myRequestId
            lastRequestIds[gotoKind.ordinal] = requestId
            // The listener is subscribed before the input is set below, so it is in place when the
            // request goes out; it runs on the protocol's background scheduler.
            popup.getItemsTask.adviseOn(lifetime, (project.protocol.scheduler as RdDispatcher).backgroundScheduler) { resultFromBackend ->
                hadResult = true
                if (resultFromBackend.requestText == text
                        && resultFromBackend.requestScope == searchInLibraries
                        && lastRequestIds[gotoKind.ordinal] == requestId) {
                    logger.debug("Search items task for $gotoKind is done. Got ${resultFromBackend.items.size} items")

                    val res = ArrayList<String>()
                    // For example, items A.Foo and B.Foo yield the single name "Foo" in the
                    // result, with both items stored under it.
                    for ((key, values) in resultFromBackend.items.groupBy { it.shortName }) {
                        res.add(key)
                        val valuesSet = HashSet(values)
                        shortNameToItemsMap.getOrPut(gotoKind) { hashMapOf() }[key] = valuesSet
                    }
                    whenReady(res.toTypedArray())
                } else {
                    logger.trace("Got response for wrong goto request, ignoring it")
                }
            }
            // The id travels with the query and must come back unchanged for the answer to be
            // used.
            popup.input.set(GotoInput(text, searchInLibraries, requestId))
        }

        /**
         * Returns an empty list when the kind or name has no stored answer.
         */
        fun getItemByShortName(kind: GotoKind, shortName: String) = shortNameToItemsMap[kind]?.get(shortName) ?: listOf()
    }
}
