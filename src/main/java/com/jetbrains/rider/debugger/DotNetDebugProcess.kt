/*
 * Connects the IDE debugger framework to a .NET debugger worker through the reactive protocol
 * model held in sessionProxy. Construction subscribes to the model's signals for target readiness,
 * output, notifications, path translation and execution context, all bound to sessionLifetime, and
 * then queues the initialization task. IDE stepping, pausing and resuming calls become commands
 * fired on sessionProxy.command. Breakpoints are registered by taking a fresh protocol id, storing
 * a model in sessionProxy.breakpoints and recording the pairing in breakpointMap, so that status
 * callbacks and removal can find the IDE breakpoint again. The tab layouter adds the Threads,
 * Parallel Stacks, Debug Output and Memory tabs, whose lateinit views exist only after that
 * registration.
 */
package com.jetbrains.rider.debugger

import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.RunContentBuilder
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.execution.ui.ObservableConsoleView
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.execution.ui.layout.PlaceInGrid
import com.intellij.icons.AllIcons
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.containers.BidirectionalMap
import com.intellij.util.containers.ContainerUtil
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.SuspendPolicy
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.frame.XValueMarkerProvider
import com.intellij.xdebugger.ui.XDebugTabLayouter
import com.jetbrains.rider.debugger.actions.handlers.RiderMarkObjectHandler
import com.jetbrains.rider.debugger.breakpoint.BreakpointHitCountMode
import com.jetbrains.rider.debugger.breakpoint.DotNetBreakpointProperties
import com.jetbrains.rider.debugger.breakpoint.DotNetExceptionBreakpointHandler
import com.jetbrains.rider.debugger.breakpoint.DotNetExceptionBreakpointProperties
import com.jetbrains.rider.debugger.breakpoint.DotNetLineBreakpointHandler
import com.jetbrains.rider.debugger.breakpoint.DotNetLineBreakpointProperties
import com.jetbrains.rider.debugger.components.ExceptionBalloon
import com.jetbrains.rider.debugger.exception.model.CompositeExceptionModel
import com.jetbrains.rider.debugger.memoryView.RiderClassesHeapView
import com.jetbrains.rider.debugger.parallelStacks.ParallelStacksView
import com.jetbrains.rider.debugger.settings.DotNetDebuggerSettings
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.ReSharperMemoryViewIcons
import com.jetbrains.rider.model.debuggerWorker.BreakpointHitCountModeModel
import com.jetbrains.rider.model.debuggerWorker.BreakpointId
import com.jetbrains.rider.model.debuggerWorker.BreakpointModel
import com.jetbrains.rider.model.debuggerWorker.BreakpointStatus
import com.jetbrains.rider.model.debuggerWorker.BreakpointStatusKind
import com.jetbrains.rider.model.debuggerWorker.DotNetDebuggerSessionModel
import com.jetbrains.rider.model.debuggerWorker.ExceptionBreakpointModel
import com.jetbrains.rider.model.debuggerWorker.ExceptionModel
import com.jetbrains.rider.model.debuggerWorker.ExecutionCommandKind
import com.jetbrains.rider.model.debuggerWorker.ExecutionCommandProxy
import com.jetbrains.rider.model.debuggerWorker.ExecutionCommandProxyWithPosition
import com.jetbrains.rider.model.debuggerWorker.ExecutionContextProxy
import com.jetbrains.rider.model.debuggerWorker.LineBreakpointModel
import com.jetbrains.rider.model.debuggerWorker.OutputMessage
import com.jetbrains.rider.model.debuggerWorker.OutputType
import com.jetbrains.rider.model.debuggerWorker.SmartStepIntoCommandProxy
import com.jetbrains.rider.model.debuggerWorker.SmartStepIntoInfoProxy
import com.jetbrains.rider.model.debuggerWorker.SourcePositionProxy
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.run.IDebuggerOutputListener
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.adviseUntil
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.viewNotNull

import icons.RiderIcons

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeWillExpandListener

/**
 * When fireInitializedManually is true, sessionInitialized does not signal the worker, and
 * fireInitialized must be called explicitly instead.
 */
class DotNetDebugProcess(
    val sessionLifetime: Lifetime,
    session: XDebugSession,
    private val procHandler: ProcessHandler,
    val console: ExecutionConsole,
    private val protocol: IProtocol,
    internal val sessionProxy: DotNetDebuggerSessionModel,
    private val fireInitializedManually: Boolean,
    internal val customListener: IDebuggerOutputListener,
    iconHost: IconHost,
    val project: Project
) : XDebugProcess(session) {

    /**
     * Created once per process and returned unchanged by getEditorsProvider.
     */
    private val editorsProvider = DotNetDebuggerEditorsProvider(iconHost)
    /**
     * Returned as-is by getBreakpointHandlers. Each handler receives this process so it can call
     * the register and unregister methods below.
     */
    private val breakpointHandlers: Array<XBreakpointHandler<*>> = arrayOf(
        DotNetLineBreakpointHandler(this),
        DotNetExceptionBreakpointHandler(this)
    )

    /**
     * Kept bidirectional so that breakpointStatusChanged can go from a protocol id back to the IDE
     * breakpoint, and the unregister methods can go from the breakpoint to its id.
     */
    internal val breakpointMap = BidirectionalMap<XBreakpoint<*>, BreakpointId>()

    /**
     * Every step, run-to-cursor, set-next-statement and smart-step command sets this to true; this
     * class never sets it back to false.
     */
    internal var manualPauseRequested = false

    /**
     * Assigned in setUpOutput during construction, so it is available before any tab is
     * registered.
     */
    private lateinit var debuggerOutputConsole: ConsoleViewImpl
    /**
     * threadsView and parallelStacksView are assigned only when the tab layouter registers its
     * content. clearThreadsView and resumeParallelStacks would throw
     * UninitializedPropertyAccessException if they ran earlier.
     */
    private lateinit var threadsView: ThreadsView
    private lateinit var parallelStacksView: ParallelStacksView
    /**
     * Assigned only when registerMemoryViewPanel's condition holds; otherwise it stays
     * uninitialized.
     */
    lateinit var classesFilteredView: RiderClassesHeapView
    /**
     * Drives getCurrentStateMessage. It moves from Started to Ready on the first targetReady
     * report, and to Stopped when sessionLifetime terminates.
     */
    private var state = State.Started
    /**
     * Read only through canSetNextStatement; set from the worker's targetReady report.
     */
    var setNextStatementIsEnabled: Boolean = false
    /**
     * Read by registerMemoryViewPanel to decide whether the Memory tab is added once the target is
     * already ready.
     */
    var memoryViewIsEnabled: Boolean = false
    private var makeObjectIdIsEnabled: Boolean = false

    /**
     * The safe cast yields null if the project's instance is not a TextControlHost, in which case
     * updateFrameAndShowExceptionBalloon never shows a balloon.
     */
    internal val textControlHost = TextControlHost.getInstance(session.project) as? TextControlHost
    internal val fileDocumentManager = FileDocumentManager.getInstance()

    val processId = OptProperty<Int>()
    private val debuggerSettings = DotNetDebuggerSettings.getInstance()
    /**
     * Holds the inverse of askForMissingSourceFileLocation. For example, a setting of true gives
     * false here, and activateSession writes any change back inverted.
     */
    val dontShowRemapLocationDialog = Property(!debuggerSettings.askForMissingSourceFileLocation)
    val debuggerInitialized: Property<Boolean>
    private val initializeDebuggerTask: DotNetInitializeDebuggerTask
    private lateinit var memoryViewContent: Content

    private var targetReady = false

    /**
     * debuggerInitialized is created first because the task takes it. activateSession runs before
     * queue so the model subscriptions exist before initialization starts.
     */
    init {
        debuggerInitialized = Property(false)
        initializeDebuggerTask = DotNetInitializeDebuggerTask(session, debuggerInitialized, sessionLifetime)
        activateSession()
        initializeDebuggerTask.queue()
    }

    /**
     * Wires every sessionProxy signal to this process. Each subscription is bound to
     * sessionLifetime and ends with the session.
     */
    private fun activateSession() {
        // The worker reports readiness with the session's process id and capabilities; the first
        // report seen in Started moves the state to Ready.
        sessionProxy.targetReady.advise(sessionLifetime) { info ->
            targetReady = true
            setNextStatementIsEnabled = info.canSetNextStatement
            memoryViewIsEnabled = info.canFetchHeapValues
            makeObjectIdIsEnabled = info.canMakeObjectIds
            processId.set(info.processId)
            if (state == State.Started) {
                state = State.Ready
                // Refreshes the session's views so they reflect the now-ready target.
                session.rebuildViews()
            }
        }

        // Must run here, during construction, so debuggerOutputConsole exists before
        // registerDebugOutputTab reads it.
        setUpOutput()

        // Errors become ERROR notifications and everything else becomes WARNING. They are posted
        // on the UI thread through invokeLater.
        sessionProxy.showNotification.advise(sessionLifetime) { value ->
            application.invokeLater {
                val type = if (value.type == OutputType.Error) NotificationType.ERROR else NotificationType.WARNING
                Notifications.Bus.notify(Notification("Debugger", "Debugger", value.output, type), project)
            }
        }

        // Suspension: each execution context the worker sets becomes the session's suspend
        // context for as long as it stays, listed in the Threads tab and loaded into the Memory tab
        // while that tab is shown; an empty one means the target runs again, which clears the
        // threads and freezes the parallel stacks once their tabs exist.
        sessionProxy.executionContext.view(sessionLifetime) { lt, value ->
            if (value != null) {
                val context = DotNetSuspendContext(session, value, lt)
                session.positionReached(context)
                application.invokeLater {
                    if (::threadsView.isInitialized) threadsView.model.update()
                    if (::memoryViewContent.isInitialized && memoryViewContent.isSelected) classesFilteredView.refresh(context)
                }
            } else {
                session.sessionResumed()
                if (::parallelStacksView.isInitialized) application.invokeLater { clearThreadsView(); parallelStacksView.pause() }
            }
        }
        // view gives each execution context value its own lifetime, lt, and the exception balloon
        // and its subscriptions are bound to it. Nothing happens unless the session is suspended
        // in a DotNetSuspendContext whose active stack is a DotNetExecutionStack.
        sessionProxy.executionContext.viewNotNull(sessionLifetime) { lt, value ->
            val context = session.suspendContext as? DotNetSuspendContext ?: return@viewNotNull
            val stack = context.activeExecutionStack as? DotNetExecutionStack ?: return@viewNotNull

            // select the top frame once the frames of the active stack are known
            processStackFrames(stack) { frames ->
                val frame = frames.firstOrNull() ?: return@processStackFrames
                updateFrameAndShowExceptionBalloon(stack, frame, value.exceptionModel, lt, context)
            }

            // Runs for each context value that passes the checks above, collecting frames from all
            // stacks, not just the active one.
            resumeParallelStacks(value)
        }

        // Runs when sessionLifetime terminates, which is what moves the state to Stopped.
        sessionLifetime.add {
            state = State.Stopped
            if (::parallelStacksView.isInitialized) application.invokeLater { parallelStacksView.stop() }
        }

        // Installs the handler the worker uses to map a path to a local file.
        // dontShowRemapLocationDialog decides whether the user may be asked for a missing
        // location.
        sessionProxy.translateFilePath.set { path ->
            DotNetLineBreakpointProperties.findLocalFileForBreakpoint(
                project,
                path,
                dontShowRemapLocationDialog
            )
        }

        dontShowRemapLocationDialog.advise(sessionLifetime) { value ->
            debuggerSettings.askForMissingSourceFileLocation = !value
        }

        // Every original path that gets a remapped location is also recorded in
        // mappedExternalSources.
        debuggerSettings.remappedSourceLocationsMap.view(sessionLifetime) { _, (orig, _) ->
            debuggerSettings.mappedExternalSources.add(orig)
        }
    }

    /**
     * Collects the frames of every execution stack asynchronously and refreshes the Parallel
     * Stacks view once, on the UI thread, after the last stack reports. For example, with 3 stacks
     * the third completed callback brings the counter to 3 and triggers the update. An empty
     * suspend context produces no update.
     */
    private fun resumeParallelStacks(proxy: ExecutionContextProxy) {
        // The concurrent set and atomic counter let the frame callbacks add and count without
        // locking, whichever thread delivers them.
        val collectedFrames = ContainerUtil.newConcurrentSet<DotNetStackFrame>()
        val counter = AtomicInteger(0)
        // length counts all execution stacks, while the loop below only requests frames from
        // DotNetExecutionStack instances.
        val length = session.suspendContext.executionStacks.size

        // runs once the frames of every stack have been collected
        val updateParallelStacks = {
            application.invokeLater {
                parallelStacksView.update(collectedFrames, proxy)
            }
        }

        session.suspendContext.executionStacks.filterIsInstance<DotNetExecutionStack>().forEach { stack ->
            processStackFrames(stack) { frames ->
                collectedFrames.addAll(frames)
                // incrementAndGet makes exactly one callback, the one that reaches length, trigger
                // the update.
                if (counter.incrementAndGet() == length) updateParallelStacks()
            }
        }
    }

    /**
     * Makes frame the current frame, then waits for an editor on the frame's file before showing
     * the exception balloon in it.
     */
    private fun updateFrameAndShowExceptionBalloon(stack: DotNetExecutionStack, frame: DotNetStackFrame, model: ExceptionModel?, lifetime: Lifetime, context: DotNetSuspendContext) {
        // The current frame is only changed when it differs, which avoids re-selecting the same
        // frame.
        if (session.currentStackFrame != frame) {
            session.setCurrentStackFrame(stack, frame)
        }
        // wait until an editor showing the frame's file becomes visible
        textControlHost?.visibleEditorsChange?.adviseUntil(lifetime) { editors ->
            val editor = editors.firstOrNull { e ->
                fileDocumentManager.getFile(e.document) == frame.sourcePosition?.file
            } ?: return@adviseUntil false
            showExceptionBalloon(frame, model, lifetime, context, editor)
            true
        }
    }

    /**
     * Turns the frame location's line and column into document offsets, flattens the exception
     * chain, and shows a balloon whose resume and mute actions drive this session.
     */
    private fun showExceptionBalloon(frame: DotNetStackFrame, model: ExceptionModel?, lifetime: Lifetime, context: DotNetSuspendContext, editor: Editor) {
        val position = frame.sourcePosition ?: return
        val proxy = frame.frameProxy.location ?: return
        val line = proxy.line
        val column = proxy.column
        // A negative endLine marks no end line, so the start line is used instead.
        val endLine = if (proxy.endLine < 0) proxy.line else proxy.endLine
        val endColumn = if (proxy.endColumn < 0) -1 else proxy.endColumn
        // Without a known start position no balloon is shown.
        if (line < 0 || column < 0) return
        val lineStartOffset = editor.document.getLineStartOffset(line)
        // For example, a line starting at offset 200 with column 4 gives textOffset 204.
        val textOffset = lineStartOffset + column

        // With no end column, the range ends at the last character of the start line, and endLine
        // is ignored. For example, if the next line starts at 250, the end is 249. Otherwise the
        // end is the start of endLine plus endColumn.
        val endlineOffset =
            if (endColumn < 0) editor.document.getLineStartOffset(line + 1) - 1 else editor.document.getLineStartOffset(
                endLine
            ) + endColumn

        // Builds the chain outermost first: exception A with inner B gives [A, B]. The walk stops
        // at the first inner exception that is not an ExceptionModel. Without an exception (a
        // plain breakpoint or step) there is no balloon.
        if (model == null) return
        val exList = mutableListOf<ExceptionModel>()
        var innerExModel = model
        while (innerExModel != null) {
            exList.add(innerExModel)
            innerExModel = innerExModel.innerException as? ExceptionModel
        }
        val compositeModel = CompositeExceptionModel(exList)
        compositeModel.position = position
        // The editor must be an EditorEx, or this cast throws.
        val balloon = ExceptionBalloon(
            editor as EditorEx,
            textOffset,
            endlineOffset,
            compositeModel,
            session.project,
            lifetime
        )
        // The balloon's resume action resumes the suspended context.
        compositeModel.resume.advise(lifetime) {
            resume(context)
        }
        // Muting from the balloon mutes breakpoints for the whole session.
        compositeModel.muted.advise(lifetime) { muted ->
            session.setBreakpointMuted(muted)
        }
        balloon.show()
    }

    /**
     * Delegates to the initialization task; other code in the package calls it.
     */
    internal fun prolongateDebuggerTask() = initializeDebuggerTask.prolongateTask()


    /**
     * Clears the threads tree; on the UI thread, before the next stop's update. threadsView must already exist.
     */
    internal fun clearThreadsView() {
        threadsView.model.clear()
    }

    /**
     * Routes target stdout to the run console, and debugger diagnostics and the attach message to
     * the separate Debug Output console. Structured messages go to customListener and then to the
     * run console.
     */
    private fun setUpOutput() {
        val builder = TextConsoleBuilderFactory.getInstance().createBuilder(session.project)
        this.debuggerOutputConsole = builder.console as ConsoleViewImpl

        // A second targetReady subscriber, which prints the attach line on each report.
        sessionProxy.targetReady.advise(sessionLifetime) {
            application.invokeLater {
                debuggerOutputConsole.print("Debugger attached\n", ConsoleViewContentType.LOG_VERBOSE_OUTPUT)
            }
        }
        sessionProxy.targetOutput.advise(sessionLifetime) { message ->
            application.invokeLater {
                // Target output is dropped when the run console is not a ConsoleView or the message
                // is null.
                if (message != null) (console as? ConsoleView)?.print(message.output, ConsoleViewContentType.NORMAL_OUTPUT)
            }
        }
        sessionProxy.targetDebug.advise(sessionLifetime) { message ->
            application.invokeLater {
                if (message != null) debuggerOutputConsole.print(message.output, ConsoleViewContentType.LOG_VERBOSE_OUTPUT)
            }
        }
        sessionProxy.debuggerOutput.advise(sessionLifetime) { message ->
            application.invokeLater {
                if (message != null) {
                    // The listener sees the message before it is written to the console.
                    customListener.debuggerOutput(message)
                    writeMessageToConsole(message)
                }
            }
        }
    }

    /**
     * Maps each message type to a console style: Info to normal, Warning to warning and Error to
     * error output.
     */
    private fun writeMessageToConsole(message: OutputMessage) {
        (console as? ConsoleView)?.print(message.output, when(message.type) {
            OutputType.Info -> ConsoleViewContentType.NORMAL_OUTPUT
            OutputType.Warning -> ConsoleViewContentType.LOG_WARNING_OUTPUT
            OutputType.Error -> ConsoleViewContentType.ERROR_OUTPUT
        })
    }

    /**
     * Status text for the session, taken from state.
     */
    override fun getCurrentStateMessage() = when (state) {
        State.Started -> "Waiting for target to get ready"
        State.Ready -> "Target ready"
        State.Stopped -> "Disconnected"
    }

    /**
     * Builds a worker-side exception breakpoint from the IDE breakpoint's properties and registers
     * it under a fresh protocol id. Only a suspend policy of NONE makes the breakpoint
     * non-suspending.
     */
    fun registerExceptionBreakpoint(breakpoint: XBreakpoint<DotNetExceptionBreakpointProperties>) {
        val breakpointId = BreakpointId(protocol.identity.next(RdId.Null))
        val properties = breakpoint.properties
        val hitCountMode = toHitCountModeModel(properties)
        val breakpointModel = ExceptionBreakpointModel(
            properties.exception,
            properties.justMyCode,
            breakpointId,
            breakpoint.conditionExpression?.expression,
            breakpoint.suspendPolicy != SuspendPolicy.NONE,
            breakpoint.logExpressionObject?.expression,
            breakpoint.isLogMessage,
            properties.hitCount,
            hitCountMode
        )
        // Status changes are forwarded as for line breakpoints, but breakpointStatusChanged only
        // acts on line breakpoint models.
        breakpointModel.statusChanged.advise(Lifetime.Eternal) { breakpointStatusChanged(breakpointModel, it) }
        sessionProxy.breakpoints[breakpointId] = breakpointModel
        breakpointMap[breakpoint] = breakpointId
    }

    /**
     * A disabled hit-count filter always gives None, whatever mode is stored. Otherwise each mode
     * maps to the model value of the same name.
     */
    private fun toHitCountModeModel(properties: DotNetBreakpointProperties<*>): BreakpointHitCountModeModel {
        if (!properties.hitCountFilterEnabled) return BreakpointHitCountModeModel.None
        return when (properties.hitCountMode) {
            BreakpointHitCountMode.LessThan -> BreakpointHitCountModeModel.LessThan
            BreakpointHitCountMode.LessThanOrEqualTo -> BreakpointHitCountModeModel.LessThanOrEqualTo
            BreakpointHitCountMode.EqualTo -> BreakpointHitCountModeModel.EqualTo
            BreakpointHitCountMode.GreaterThan -> BreakpointHitCountModeModel.GreaterThan
            BreakpointHitCountMode.GreaterThanOrEqualTo -> BreakpointHitCountModeModel.GreaterThanOrEqualTo
            BreakpointHitCountMode.MultipleOf -> BreakpointHitCountModeModel.MultipleOf
        }
    }

    /**
     * Same registration steps as for exception breakpoints. In addition, the breakpoint elements
     * are computed and the model records whether the file belongs to the project model.
     */
    fun registerLineBreakpoint(breakpoint: XLineBreakpoint<DotNetLineBreakpointProperties>) {
        val breakpointId = BreakpointId(protocol.identity.next(RdId.Null))
        val properties = breakpoint.properties
        val hitCountMode = toHitCountModeModel(properties)
        val breakpointElements = properties.getBreakpointElements(breakpoint)
        // The second argument asks the file lookup to refresh the file system.
        val file = VfsUtil.findFileByIoFile(File(properties.filename), true)
        // whether the breakpoint's file belongs to an item of the project model
        val underProject = if (file != null) {
            val items = ProjectModelViewHost.getInstance(project).getItemsByVirtualFile(file)
            items.isNotEmpty()
        } else false

        val breakpointModel = LineBreakpointModel(
            breakpointElements,
            underProject,
            breakpointId,
            breakpoint.conditionExpression?.expression,
            breakpoint.suspendPolicy != SuspendPolicy.NONE,
            breakpoint.logExpressionObject?.expression,
            breakpoint.isLogMessage,
            properties.hitCount,
            hitCountMode
        )
        breakpointModel.statusChanged.advise(Lifetime.Eternal) { breakpointStatusChanged(breakpointModel, it) }
        sessionProxy.breakpoints[breakpointId] = breakpointModel
        breakpointMap[breakpoint] = breakpointId
    }

    private fun breakpointStatusChanged(model: BreakpointModel, status: BreakpointStatus) {
        if (model is LineBreakpointModel) {
            // Returns when the id no longer maps to a breakpoint, for example after it was
            // unregistered.
            val breakpoint = breakpointMap.getKeysByValue(model.id)?.firstOrNull() ?: return
            val icon = when (status.status) {
                BreakpointStatusKind.Bound -> AllIcons.Debugger.Db_verified_breakpoint
                BreakpointStatusKind.Disconnected -> AllIcons.Debugger.Db_set_breakpoint
                BreakpointStatusKind.DecompiledCachesDisabled -> AllIcons.Debugger.Db_disabled_breakpoint
                else -> AllIcons.Debugger.Db_invalid_breakpoint
            }
            session.updateBreakpointPresentation(breakpoint as XLineBreakpoint<*>, icon, status.message)
        }
    }

    /**
     * Does nothing for a breakpoint that was never registered. Otherwise it removes the model from
     * the worker's map and drops the pairing.
     */
    fun unregisterLineBreakpoint(breakpoint: XLineBreakpoint<DotNetLineBreakpointProperties>) {
        val breakpointId = breakpointMap[breakpoint] ?: return
        sessionProxy.breakpoints.remove(breakpointId)
        breakpointMap.remove(breakpoint)
    }

    /**
     * Same removal steps as for line breakpoints.
     */
    fun unregisterExceptionBreakpoint(breakpoint: XBreakpoint<DotNetExceptionBreakpointProperties>) {
        val breakpointId = breakpointMap[breakpoint] ?: return
        sessionProxy.breakpoints.remove(breakpointId)
        breakpointMap.remove(breakpoint)
    }

    /**
     * The additional tabs are registered in this order: Threads, Parallel Stacks, Debug Output,
     * then Memory.
     */
    override fun createTabLayouter(): XDebugTabLayouter {
        return object : XDebugTabLayouter() {
            override fun registerAdditionalContent(ui: RunnerLayoutUi) {
                this@DotNetDebugProcess.registerThreadsViewTab(ui)
                this@DotNetDebugProcess.addParallelStacksTab(ui)
                this@DotNetDebugProcess.registerDebugOutputTab(ui)
                this@DotNetDebugProcess.registerMemoryViewPanel(ui)
            }
        }
    }

    /**
     * Creates the parallel stacks view here; resumeParallelStacks depends on this field
     * afterwards.
     */
    private fun addParallelStacksTab(ui: RunnerLayoutUi) {
        parallelStacksView = ParallelStacksView(session)
        val content = ui.createContent(
            "ParallelStacks", parallelStacksView.mainComponent, "Parallel Stacks",
            RiderIcons.Debugger.ParallelStacks, null
        )
        content.isCloseable = false
        ui.addContent(content)
    }

    /**
     * Expanding a thread node rebuilds the session views. The tab is placed first in the left area
     * of the grid.
     */
    private fun registerThreadsViewTab(ui: RunnerLayoutUi) {
        threadsView = ThreadsView(session)
        threadsView.tree.addTreeWillExpandListener(object : TreeWillExpandListener {
            override fun treeWillExpand(event: TreeExpansionEvent) {
                session.rebuildViews()
            }

            override fun treeWillCollapse(event: TreeExpansionEvent) {
            }
        })
        val content =
            ui.createContent("ThreadsView", threadsView.mainComponent, "Threads", AllIcons.Debugger.Threads, null)
        content.isCloseable = false
        ui.addContent(content, 0, PlaceInGrid.left, false)
    }

    /**
     * Adds the Memory tab only if the target is not ready yet or the memory view is enabled. For
     * example, if the layout is built after the target is ready and memoryViewIsEnabled is false,
     * no tab is added and classesFilteredView stays unassigned.
     */
    private fun registerMemoryViewPanel(ui: RunnerLayoutUi) {
        if (!targetReady || memoryViewIsEnabled) {
            classesFilteredView = RiderClassesHeapView(session)

            memoryViewContent = ui.createContent(
                "MemoryView",
                classesFilteredView,
                "Memory",
                ReSharperMemoryViewIcons.toolwindowMemoryView,
                null
            )
            memoryViewContent.isCloseable = false
            // The content disposes its component when the content itself is removed.
            memoryViewContent.setShouldDisposeContent(true)
            ui.addContent(memoryViewContent, 0, PlaceInGrid.right, true)
            val listener = object : ContentManagerListener {
                override fun contentAdded(event: ContentManagerEvent) {
                }

                override fun contentRemoveQuery(event: ContentManagerEvent) {
                }

                // The heap view is visible only while its tab is selected, and it is hidden once
                // the tab is removed; it loads the heap while its tab is selected.
                override fun selectionChanged(event: ContentManagerEvent) {
                    if (event.content == memoryViewContent) classesFilteredView.isVisible = event.content.isSelected
                    classesFilteredView.setActive(memoryViewContent.isSelected)
                }

                override fun contentRemoved(event: ContentManagerEvent) {
                    if (event.content == memoryViewContent) classesFilteredView.isVisible = false
                }
            }
            // The listener is tied to memoryViewContent, passed as the parent disposable.
            ui.addListener(listener, memoryViewContent)
        }
    }

    /**
     * Puts debuggerOutputConsole, created in setUpOutput, into a non-closable Debug Output tab
     * with the standard console editor actions.
     */
    private fun registerDebugOutputTab(ui: RunnerLayoutUi) {
        val component = debuggerOutputConsole.component
        val icon = AllIcons.Debugger.Console_log
        val preferredFocusableComponent = debuggerOutputConsole.preferredFocusableComponent
        val content =
            ui.createContent(
                "DebuggerOutput",
                component,
                "Debug Output",
                icon,
                preferredFocusableComponent
            )
        content.isCloseable = false
        RunContentBuilder.addAdditionalConsoleEditorActions(debuggerOutputConsole, content)
        ui.addContent(content)

        // highlight the tab when new output arrives
        debuggerOutputConsole.addChangeListener(ObservableConsoleView.ChangeListener { content.fireAlert() }, content)
    }

    /**
     * Requests all frames from index 0. The handler runs once, after the final chunk or an error, and only
     * sees DotNetStackFrame entries.
     */
    private fun processStackFrames(stack: XExecutionStack, function: (List<DotNetStackFrame>) -> Unit) {
        stack.computeStackFrames(0, MyExecutionStackContainer(mutableListOf(), function))
    }

    /**
     * Accumulates frame chunks into list until the chunk marked last arrives.
     */
    class MyExecutionStackContainer(val list: MutableList<XStackFrame>, val handler: (List<DotNetStackFrame>) -> Unit) :
        XExecutionStack.XStackFrameContainer {

        /**
         * On an error the handler runs with the frames collected so far, so a caller waiting on it,
         * such as the counter in resumeParallelStacks, still proceeds.
         */
        override fun errorOccurred(errorMessage: String) {
            handler(list.filterIsInstance<DotNetStackFrame>())
        }

        /**
         * Always false, so frame delivery is never treated as out of date.
         */
        override fun isObsolete(): Boolean {
            return false
        }

        override fun addStackFrames(stackFrames: List<XStackFrame>, last: Boolean) {
            list.addAll(stackFrames)
            if (last) handler(list.filterIsInstance<DotNetStackFrame>())
        }
    }

    private enum class State {
        Started,
        Ready,
        Stopped
    }

    /**
     * Signals the worker automatically unless the constructor asked for manual firing.
     */
    override fun sessionInitialized() {
        if (!fireInitializedManually)
            fireInitialized()
    }

    /**
     * Fires the worker's initialized signal. When fireInitializedManually is true, this must be
     * called explicitly.
     */
    fun fireInitialized() {
        sessionProxy.initialized.fire()
    }

    override fun getBreakpointHandlers(): Array<XBreakpointHandler<*>> {
        return breakpointHandlers
    }

    override fun getEditorsProvider(): XDebuggerEditorsProvider {
        return editorsProvider
    }

    /**
     * The step commands mark the coming suspension as user-requested before the command is sent;
     * resume and pause do not.
     */
    override fun startStepOver(context: XSuspendContext?) {
        manualPauseRequested = true
        sessionProxy.command.fire(ExecutionCommandProxy(ExecutionCommandKind.StepOver))
    }

    override fun startStepInto(context: XSuspendContext?) {
        manualPauseRequested = true
        sessionProxy.command.fire(ExecutionCommandProxy(ExecutionCommandKind.StepInto))
    }

    override fun startStepOut(context: XSuspendContext?) {
        manualPauseRequested = true
        sessionProxy.command.fire(ExecutionCommandProxy(ExecutionCommandKind.StepOut))
    }

    override fun resume(context: XSuspendContext?) {
        sessionProxy.command.fire(ExecutionCommandProxy(ExecutionCommandKind.Resume))
    }

    /**
     * Only cancels the initialization task; no command is sent to the worker.
     */
    override fun stop() {
        initializeDebuggerTask.cancel()
    }

    override fun startPausing() {
        sessionProxy.command.fire(ExecutionCommandProxy(ExecutionCommandKind.Pause))
    }

    /**
     * The target line is used as both start and end line, with columns 0 and an empty final string
     * field.
     */
    override fun runToPosition(position: XSourcePosition, context: XSuspendContext?) {
        manualPauseRequested = true
        sessionProxy.command.fire(
            ExecutionCommandProxyWithPosition(
                SourcePositionProxy(position.file.path, position.line, 0, position.line, 0, ""),
                ExecutionCommandKind.RunToCursor
            )
        )
    }

    /**
     * Sends the worker the line to execute next, built the same way as in runToPosition.
     */
    fun setNextStatement(position: XSourcePosition) {
        manualPauseRequested = true
        sessionProxy.command.fire(
            ExecutionCommandProxyWithPosition(
                SourcePositionProxy(position.file.path, position.line, 0, position.line, 0, ""),
                ExecutionCommandKind.SetNextStatement
            )
        )
    }

    fun canSetNextStatement(): Boolean {
        return setNextStatementIsEnabled
    }

    fun canMakeObjectId(): Boolean {
        return makeObjectIdIsEnabled
    }

    override fun doGetProcessHandler(): ProcessHandler? {
        return procHandler
    }

    override fun createConsole(): ExecutionConsole {
        return console
    }

    /**
     * Always returns a new RiderDummyMarkerProvider.
     */
    override fun createValueMarkerProvider(): XValueMarkerProvider<*, *>? {
        return RiderMarkObjectHandler.RiderDummyMarkerProvider()
    }

    /**
     * Forwards the chosen call target unchanged with the SmartStepInto command kind.
     */
    fun smartStepInto(info: SmartStepIntoInfoProxy) {
        manualPauseRequested = true
        sessionProxy.command.fire(SmartStepIntoCommandProxy(info, ExecutionCommandKind.SmartStepInto))
    }
}
