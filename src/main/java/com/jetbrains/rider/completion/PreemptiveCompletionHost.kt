/*
 * Keeps a backend completion session running ahead of the IDE's completion popup for the focused
 * text control, and passes its results to completion contributors. Requests come either through a
 * merging queue (tryScheduleCompletion) or directly (ensureCompletionIsRunning) and end in
 * startCompletion. That method publishes a new CompletionTuple into the control's session
 * property, subscribes to the light and advanced item streams on a background scheduler, and moves
 * the shared state property forward. Consumers block in waitForResults until the state reaches the
 * stage they need, then read the cached lookup lists. The state is read and written under
 * synchronized(this), and a session counter discards late results from older sessions.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.ex.DocumentEx
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rider.document.getTextControlId
import com.jetbrains.rider.document.textControl
import com.jetbrains.rider.editorActions.IRiderTypingListener
import com.jetbrains.rider.editorActions.RiderTypeHandlerManager
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.editors.TextEditingGateway
import com.jetbrains.rider.editors.syncedOffset
import com.jetbrains.rider.editors.toModel
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.internal.flags.RiderInternalFlag
import com.jetbrains.rider.internal.flags.RiderInternalFlags
import com.jetbrains.rider.model.CompletionItem
import com.jetbrains.rider.model.CompletionParameters
import com.jetbrains.rider.model.CompletionSessionModel
import com.jetbrains.rider.model.CompletionTuple
import com.jetbrains.rider.model.FocusBehaviour
import com.jetbrains.rider.model.GatewayState
import com.jetbrains.rider.model.LastFocusedTextControl
import com.jetbrains.rider.model.TextControlId
import com.jetbrains.rider.model.TypeData
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.getBackgroundScheduler
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.SyncEventWithInterrupt
import com.jetbrains.rider.util.idea.createNestedDisposable
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.viewNotNull
import com.jetbrains.rider.util.wrappers.Session

import java.io.Closeable
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

class PreemptiveCompletionHost(project: Project,
                               private val iconHost: IconHost,
                               private val textControlHost: TextControlHost,
                               private val textEditingGateway: TextEditingGateway,
                               val psiDocumentManager: PsiDocumentManager,
                               internalFlags: RiderInternalFlags) : LifetimedProjectComponent(project) {
    private val logger = Logger.getInstance(PreemptiveCompletionHost::class.java)
    /**
     * Incremented once per startCompletion. Item callbacks compare the id they captured with the
     * current value, so a late batch from an older session is dropped instead of overwriting the
     * cached lists or state.
     */
    private val sessionId = AtomicInteger(0)

    // Set while a completion item is being inserted: termination and rescheduling of the session are suppressed
    private var saveSession = false
    /**
     * The queue waits 10 ms and restarts its timer on every add. Every scheduled update is created
     * with the same identity, so a burst of tryScheduleCompletion calls collapses into a single
     * startCompletion once input has been quiet for 10 ms.
     */
    private val preemptiveCompletionQueue = MergingUpdateQueue("preemptiveCompletionQueue", 10, true, MergingUpdateQueue.ANY_COMPONENT, project, null, true).setRestartTimerOnAdd(true)
    @Volatile
    private var lightLookupItems: List<LookupElement>? = null

    @Volatile
    private var advancedLookupItems: List<LookupElement>? = null

    @Volatile
    private var focusBehaviour = FocusBehaviour.Hard

    /**
     * Compared by enum order (> Inactive, >= releaseWhen) in hasSession and waitForResults. Every
     * read and write elsewhere in this class takes the lock on this instance.
     */
    var state = Property<CompletionSessionState>(CompletionSessionState.Inactive)

    val backendFocusBehaviour: FocusBehaviour
        get() = focusBehaviour

    /**
     * When this flag is false, isCompletionAllowed refuses every session.
     */
    private val shouldBeTriggeredFlag = internalFlags.register(RiderInternalFlag("completion.shouldForbidCompletion", true,
            "Completion should be triggered", false, RiderInternalFlag.FlagType.Boolean))

    private val focusedTextControlId: TextControlId?
        get() {
            return textControlHost.lastFocusedTextControl.currentValue?.id
        }

    private val focusedTextControl: LastFocusedTextControl?
        get() {
            return textControlHost.lastFocusedTextControl.currentValue?.textControl
        }


    init {
        // With passThrough off, queue() always defers its update to the timer instead of running
        // it immediately.
        preemptiveCompletionQueue.isPassThrough = false
        // A character typed during a session ends it, so the typing held back for it reaches the
        // backend, and a fresh session follows at the new caret.
        project.messageBus.connect(componentLifetime.createNestedDisposable()).subscribe(RiderTypeHandlerManager.BEFORE_TYPING_SENT, object : IRiderTypingListener {
            override fun beforeSendType(data: TypeData, editor: Editor) {
                if (hasSession) tryScheduleCompletion("'${data.typedChar}' typed")
            }
        })
        // So does a caret the user moves in the session's text control (not one an edit moves, nor
        // one the backend already has), so the caret held back for it reaches the backend before the
        // next key it handles.
        EditorFactory.getInstance().eventMulticaster.addCaretListener(object : CaretListener {
            override fun caretPositionChanged(e: CaretEvent) {
                if (hasSession && e.editor.getTextControlId() == focusedTextControlId && !(e.editor.document as DocumentEx).isInEventsHandling
                        && e.editor.textControl?.selection?.valueOrNull != e.editor.caretModel.toModel())
                    tryScheduleCompletion("caret moved to ${e.newPosition}")
            }
        }, componentLifetime.createNestedDisposable())
    }

    /**
     * Restarts the session synchronously when none is active, the mode differs, or an auto-popup
     * session is running but an explicit one is requested. Example: the existing parameters have
     * isAutoCompletion = true and the call has isAutoPopup = false, so the session is terminated
     * and restarted as an explicit one.
     */
    fun ensureCompletionIsRunning(completionType: CompletionType, isAutoPopup: Boolean) {
        logger.trace("ensureCompletionIsRunning: start")
        getApplication().assertIsDispatchThread()
        val focusedTextControl = focusedTextControl ?: return
        val session = focusedTextControl.completionSession ?: return

        val tuple = session.value
        val parameters = tuple?.parameters

        val needCompletion: Boolean
        // State is written from background callbacks, so it is read under the same lock.
        synchronized(this) {
            needCompletion = (state.value == CompletionSessionState.Inactive || parameters == null
                    || parameters.mode != completionType.toModel()
                    || (parameters.isAutoCompletion && !isAutoPopup))
        }
        if (needCompletion) {
            terminateCurrentCompletion("'Ensure completion is running' reschedules the completion. " +
                    "State : $state, " +
                    "CurrentCompletionMode: ${parameters?.mode}, " +
                    "Requested Completion Type: $completionType")
            startCompletion(completionType, isAutoPopup)
        }
    }

    /**
     * Does nothing while a completion cookie is open. Otherwise it ends the current session at
     * once but starts the replacement only after the queue delay.
     */
    fun tryScheduleCompletion(reason: String) {
        if (saveSession)
            return

        terminateCurrentCompletion(reason)

        logger.trace("queueing preemptive background completion...")
        preemptiveCompletionQueue.queue(object : Update("perform preemptive completion") {
            override fun run() {
                // Queued starts are always basic, auto-popup sessions.
                startCompletion(CompletionType.BASIC, true)
            }
        })
    }

    private fun startCompletion(type: CompletionType, isAutoCompletion: Boolean) {
        getApplication().assertIsDispatchThread()
        val currentLastFocusedTextControl = focusedTextControl ?: return
        val textControlId = this.focusedTextControlId ?: return
        // No session is started while the gateway for this control is in the SyncFromBackend
        // state.
        if (textEditingGateway.getGatewayState(textControlId) == GatewayState.SyncFromBackend)
            return

        val editor = textControlHost.focusedEditor ?: return
        if (!editor.backendCompletionEnabled()) return

        if (!isCompletionAllowed(editor, type))
            return

        // This session starts now, so any pending queued start is dropped to avoid a second start.
        preemptiveCompletionQueue.cancelAllUpdates()

        val lifetime = textControlHost.lastFocusedTextControl.currentLifetime
        val mode = type.toCompletionMode()
        val parameters = CompletionParameters(mode, isAutoCompletion, editor.caretModel.syncedOffset)
        val sessionProperty = Session(currentLastFocusedTextControl.completionSession)
        // The id is taken before subscribing so every callback below captures this session's
        // number.
        val curSessionId = synchronized(this) { sessionId.incrementAndGet() }
        if (logger.isTraceEnabled) logger.trace("Start completion session #" + curSessionId + " for synced offset "
                + editor.caretModel.syncedOffset + " and type " + type)
        val completionTuple = CompletionTuple(parameters)
        val completionSessionModel = completionTuple.session
        // Publishing the tuple makes it the control's current session. sessionLifetime scopes
        // every subscription below, and when it ends the state reverts to Inactive and the backend
        // suppression is lifted.
        val sessionLifetime = sessionProperty.refresh(completionTuple)
        // If the focused control's lifetime ends, its session is terminated too.
        lifetime.add { sessionProperty.terminate() }
        synchronized(this) {
            lightLookupItems = null
            advancedLookupItems = null
            state.value = CompletionSessionState.InProgress
        }

        // Resetting to Inactive here is what releases consumers still blocked in waitForResults
        // after a session ends.
        sessionLifetime.add {
            synchronized(this) {
                state.value = CompletionSessionState.Inactive
            }
        }
        completionSessionModel.lightCompletionItems.adviseOn(sessionLifetime,
                project.protocol.scheduler.getBackgroundScheduler()) { (items) ->
            synchronized(this) {
                if (curSessionId == sessionId.get()) {
                    // Priority counts down from the list size, so the backend order is kept. For
                    // example, 3 items get priorities 3.0, 2.0 and 1.0.
                    lightLookupItems = items.mapIndexed { index, item ->
                        createLookupElement(item, completionSessionModel, (items.size - index).toDouble(), sessionLifetime)
                    }
                    state.value = CompletionSessionState.LightCompleted
                }
            }
        }


        // Advanced items replace their list wholesale and move the state to Completed, the last
        // stage consumers wait for.
        completionSessionModel.advancedItems.adviseOn(sessionLifetime,
                project.protocol.scheduler.getBackgroundScheduler()) { (items) ->
            synchronized(this) {
                if (curSessionId == sessionId.get()) {
                    advancedLookupItems = items.mapIndexed { index, item ->
                        createLookupElement(item, completionSessionModel, (items.size - index).toDouble(), sessionLifetime)
                    }
                    state.value = CompletionSessionState.Completed
                }
            }
        }

        // Exposed through backendFocusBehaviour. The last value received wins.
        completionSessionModel.isSoft.adviseOn(sessionLifetime,
                project.protocol.scheduler.getBackgroundScheduler()) { isSoft ->
            focusBehaviour = isSoft
        }

        completionSessionModel.sessionState.advise(sessionLifetime) { sessionState ->
            logger.trace("Completion session state changed: $sessionState")
        }

        completionSessionModel.itemsContainer.set(true)

        // Suppress outgoing changes from the backend until this completion session is terminated
        this.textEditingGateway.closeToBackend(textControlId, sessionLifetime, "Suppression for completion synced offset ${editor.caretModel.syncedOffset} for ${editor.getTextControlId()}")
    }

    /**
     * Returns false when the flag is off, when the document has no PSI file, or when any strategy
     * registered for the file's language forbids completion. A strategy that throws is logged and
     * skipped, so it does not block completion.
     */
    private fun isCompletionAllowed(editor: Editor, type: CompletionType) : Boolean  {
        if (!shouldBeTriggeredFlag.value)
            return false

        val psiFile = psiDocumentManager.getPsiFile(editor.document)

        if (psiFile != null){
            val extensions = ICompletionSessionStrategy.extensions

           for (strategy in extensions.allForLanguage(psiFile.language)) {
               try {
                   if (strategy.shouldForbidCompletion(editor, type)) {
                       logger.trace("Completion session was forbidden by '${strategy.javaClass.name}'")
                       return false
                   }
               } catch (t: Throwable) {
                   logger.error("Error while calling shouldForbidCompletion API for '${strategy.javaClass.name}' for type '$type'")
               }
           }
            return true
        }

        return false
    }

    /**
     * Blocks the caller until light items arrive or the session ends. It then adds only the items
     * accepted by passesFilter. Without an active session it returns at once and adds nothing.
     */
    fun consumeLightItemsSetFocus(consumer: com.intellij.codeInsight.completion.CompletionResultSet, consumerLifetime: Lifetime, passesFilter: (LookupElement) -> Boolean) {
        logger.trace("consuming light items. Wait for items to be fetched....")

        if (!hasSession)
            return

        waitForResults(consumerLifetime, CompletionSessionState.LightCompleted)
        logger.trace("Light items fetched. Consuming them....")
        val items = lightLookupItems
        if(items != null) {
            val itemList = items.toList()

            logItems(itemList)

            val filtered = ArrayList<LookupElement>()
            for (item in itemList) {
                if (passesFilter(item)) filtered.add(item)
            }
            consumer.addAllElements(filtered)
            logger.trace("Light items consumed")
        }
    }

    private fun logItems(list: List<LookupElement>) {
        if (logger.isTraceEnabled) {
            logger.trace("Dumping items:")
            // Builds a block from at most the first 40 lookup strings, each quoted on its own
            // line. The true last item is logged separately because the list may be longer than
            // 40.
            val lines = list
                    .take(40)
                    .fold("\n") { acc: String, lookupElement: LookupElement ->
                        acc + '\'' + lookupElement.lookupString + '\'' + "\n"
                    }
            logger.trace(lines)
            logger.trace("last item is " + list.lastOrNull()?.lookupString)
        }
    }

    /**
     * Same waiting contract as the light items, but it waits for the Completed stage and adds
     * every item unfiltered.
     */
    fun consumeAdvancedItems(consumer: com.intellij.codeInsight.completion.CompletionResultSet, consumerLifetime: Lifetime) {
        logger.trace("consuming advanced items. Wait for items to be fetched....")

        if (!hasSession)
            return

        waitForResults(consumerLifetime, CompletionSessionState.Completed)
        logger.trace("Advanced items fetched. Consuming them....")

        val items = advancedLookupItems
        if (items != null) {
            val itemList = items.toList()
            logItems(itemList)
            consumer.addAllElements(itemList)
            logger.trace("Advanced items consumed")
        }
    }

    /**
     * The item is wrapped with the session's complete call and lifetime. The priority decides the
     * item's rank in the lookup.
     */
    fun createLookupElement(item: CompletionItem, model: CompletionSessionModel, priority: Double, lifetime: Lifetime): LookupElement {
        val lookupItem = ReSharperLookupItem(item,
                model.complete,
                project,
                iconHost,
                logger,
                lifetime)

        return PrioritizedLookupElement.withPriority(
                lookupItem,
                priority)
    }

    /**
     * Wraps the insertion of a chosen item (ReSharperLookupItem.handleInsert). Without an active
     * session it returns a Closeable that does nothing.
     */
    internal fun getCompleteItemCookie(): Closeable {
        getApplication().assertIsDispatchThread()

        return if (hasSession)
            CompleteItemCookie(this)
        else
            Closeable { }
    }

    override fun getComponentName(): String = "PreemptiveCompletionHost"

    /**
     * While open, termination and queued rescheduling are suppressed and the solution daemon is
     * suspended. close() clears the flag first, so later terminations work again. It then starts a
     * fresh basic auto-popup session for the edited text and resumes the daemon.
     */
    private class CompleteItemCookie(val preemptiveCompletionHost: PreemptiveCompletionHost) : Closeable {
        init {
            getApplication().assertIsDispatchThread()
            // require throws IllegalArgumentException if no session is active.
            require(preemptiveCompletionHost.hasSession)

            preemptiveCompletionHost.saveSession = true
            preemptiveCompletionHost.project.solution.daemon.isSuspended.set(true)
        }

        override fun close() {
            preemptiveCompletionHost.saveSession = false
            require(preemptiveCompletionHost.hasSession)
            preemptiveCompletionHost.startCompletion(CompletionType.BASIC, true)
            preemptiveCompletionHost.project.solution.daemon.isSuspended.set(false)
        }
    }

    /**
     * True for every state past Inactive, including a session still waiting for its first items.
     */
    val hasSession
        get() = synchronized(this) { state.value > CompletionSessionState.Inactive }

    /**
     * Ends a session by clearing the focused control's session property. The lifetime callbacks
     * registered in startCompletion then reset the state. This is ignored while an item is being
     * inserted.
     */
    fun terminateCurrentCompletion(reason: String) {
        getApplication().assertIsDispatchThread()
        if (saveSession) {
            logger.trace("trying to terminate current session while completing an item")
            return
        }

        if (logger.isTraceEnabled) {
            logger.trace("Completion session is about to be terminated. Reason:\n $reason")
        }

        val currentLastFocusedTextControl = focusedTextControl ?: return
        currentLastFocusedTextControl.completionSession?.let { it.value = null }
    }

    /**
     * Throws IllegalStateException when the focused control has no session property. The action
     * runs when the current non-null session value ends. The nested lifetime is terminated first,
     * so the action fires only once.
     */
    fun onCurrentSessionTerminated(action: () -> Unit) {
        val currentSessionProperty = focusedTextControl?.completionSession ?:
                throw IllegalStateException("you cannot call this api without completion session")

        val sessionLifetime = componentLifetime.createNestedDef()

        currentSessionProperty.viewNotNull(sessionLifetime.lifetime) { valueLifetime, _ ->
            valueLifetime.add {
                sessionLifetime.terminate()
                action()
            }
        }
    }

    /**
     * Returns at once if the target stage is already reached or no session is running. Otherwise
     * it polls the state inside event.waitFor until it reaches releaseWhen or drops to Inactive.
     * Example: waiting for Completed while the state is LightCompleted keeps polling, and a
     * termination releases the wait. After 15000 ms it throws TimeoutException, and checkCanceled
     * lets a cancelled progress abort the wait.
     */
    fun waitForResults(lifetime: Lifetime, releaseWhen: CompletionSessionState) {
        synchronized(this){if (state.value >= releaseWhen || state.value == CompletionSessionState.Inactive) return}

        val event = SyncEventWithInterrupt()
        val fullTimeout = 15000
        val millisecondsNow = System.currentTimeMillis()

        event.waitFor(lifetime) {
            synchronized(this) {
                if (state.value >= releaseWhen || state.value == CompletionSessionState.Inactive)
                    event.set()
            }
            if (System.currentTimeMillis() - millisecondsNow > fullTimeout)
                throw TimeoutException("[Completion]Timeout in ReSharper contributor. Full.")

            ProgressManager.checkCanceled()
        }
    }

    /**
     * Runs any pending queued start immediately instead of waiting for the timer.
     */
    fun flushSessionQueue() {
        preemptiveCompletionQueue.flush()
    }
}
