/*
 * Wraps common test-driving steps for a Rider IDE test suite: running actions, undo and redo,
 * starting a run configuration and reading its output, probing an HTTP endpoint, exporting Find
 * Usages results, running solution-wide analysis and collecting notifications. Most helpers block
 * the test thread while pumping UI messages, so events and callbacks still run during the wait.
 * Waits share one pattern: a background thread, callback or signal fills a captured variable or
 * trigger, and the caller polls it until a timeout. Process helpers start the selected
 * configuration through DotNetProgramRunner and always end by stopping or killing the process they
 * started.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.execution.KillableProcess
import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.RunManagerEx
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.execution.process.OSProcessUtil
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.ide.DataManager
import com.intellij.notification.Notification
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.SystemInfo
import com.intellij.usages.UsageViewSettings
import com.intellij.usages.impl.UsageViewImpl
import com.jetbrains.rider.debugger.DotNetProgramRunner
import com.jetbrains.rider.model.findUsagesHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.components.NotificationsHost
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import com.jetbrains.rider.test.BaseTestWithShell
import com.jetbrains.rider.test.BaseTestWithSolution
import com.jetbrains.rider.test.SolutionAnalysisBaseTest
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.test.framework.frameworkLogger
import com.jetbrains.rider.test.framework.waitForProjectModelReady
import com.jetbrains.rider.test.usages.RiderExporterToTextFile
import com.jetbrains.rider.usages.RiderUsageManagerHost
import com.jetbrains.rider.usages.setRuleEnabled
import com.jetbrains.rider.util.Result
import com.jetbrains.rider.util.idea.TimeoutTracker
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.idea.waitAndPump
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ITrigger
import com.jetbrains.rider.util.reactive.Trigger
import com.jetbrains.rider.util.reactive.valueOrThrow
import com.jetbrains.rider.util.reactive.wait
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.test.assertTrue
import kotlin.test.fail

/**
 * Returns true when the application's protocol manager holds at least one protocol host; an empty
 * host list gives false.
 */
fun hasActiveBackend(): Boolean {
    return application.protocolManager
        .protocolHosts
        .any()
}

/**
 * Use this to separate gold file for win/linux/mac
 */
val goldFileSystemDependentSuffix: String @JvmName("goldFileSystemDependentSuffixValue") get() = getGoldFileSystemDependentSuffix()

fun getGoldFileSystemDependentSuffix(): String {
    // Checks run in the order Windows, Linux, Mac, and the first match wins. Any other OS gets an
    // empty suffix and so uses the unsuffixed gold file; on Linux, for example, "result" becomes
    // "result_linux".
    return when {
        SystemInfo.isWindows -> "_win"
        SystemInfo.isLinux -> "_linux"
        SystemInfo.isMac -> "_mac"
        else -> ""
    }
}

/**
 *  Use this to sleep execution thread without blocking UI events processing thread
 */
fun BaseTestWithShell.wait(milliseconds: Long) {
    waitInternal(milliseconds)
}

/**
 * Wait within [milliseconds] milliseconds
 */
fun waitInternal(milliseconds: Long) {
    frameworkLogger.info("waitInternal API (%d millis to wait)".format(milliseconds))
    // Pumps UI events for the whole interval instead of sleeping, so queued invocations still run
    // while the test waits.
    pumpMessages(milliseconds)
}

/**
 * Wait for a not-null value calculated using [valueGetter] function during timeout [timeoutMs] milliseconds. Pump all messages while waiting.
 * Fails with [errorMessage] on timeout
 */
fun <T: Any> waitForNotNull(timeoutMs: Long, errorMessage: String, valueGetter: () -> T?): T {
    var value: T? = null
    // The predicate runs on each pump pass and ends the wait as soon as valueGetter returns
    // non-null; the last computed value stays in the captured variable.
    pumpMessages(timeoutMs) {
        value = valueGetter()
        value != null
    }
    // fail throws, so the non-null assertion below is reached only when a value arrived. A timeout
    // yields a message such as "Solution not loaded (timed out within 5000 ms)".
    if (value == null) {
        fail("$errorMessage (timed out within $timeoutMs ms)")
    }
    return value!!
}

/**
 * This method is meant for (usually) heavy calculations in background.
 *
 * It executes the valueFactory-callback on a pooled thread and waits for its not-null result.
 *
 * The callback will be invoked on pooled thread and this method has timeout.
 */
fun <T: Any> calculateInBackground(timeoutMs: Long, errorMessage: String, valueFactoryBlocking: () -> T?): T {
    var value: T? = null

    // The factory writes into the shared local from a pooled thread while this thread pumps
    // messages in waitForNotNull. A factory that returns null looks the same as one still running
    // and ends in a timeout failure.
    application.executeOnPooledThread {
        value = valueFactoryBlocking()
    }

    return waitForNotNull(timeoutMs, errorMessage, { value })
}

fun executeAction(actionId: String) {
    // Takes the data context of the currently focused component, so the action acts on whatever
    // has focus.
    val dataContext = DataManager.getInstance().dataContext
    executeAction(actionId, dataContext)
}

fun updateAction(action: AnAction, place: String, presentation: Presentation, isContextMenuAction: Boolean = false, isToolbarAction: Boolean = false){
    performUpdateAction(action, place, presentation, isContextMenuAction, isToolbarAction)
}

private fun performUpdateAction(action: AnAction, place: String, presentation: Presentation, isContextMenuAction: Boolean, isToolbarAction: Boolean){
    val dataContext = DataManager.getInstance().dataContext
    // Builds a synthetic event with no input event and zero modifiers. The two flags let callers
    // imitate a context-menu or toolbar update, and the resulting state lands in the passed
    // presentation.
    val event = AnActionEvent(null, dataContext, place, presentation, ActionManager.getInstance(), 0, isContextMenuAction, isToolbarAction)
    ActionUtil.performDumbAwareUpdate(LaterInvocator.isInModalContext(), action, event, false)
}

fun callUndo(project: Project) {
    frameworkLogger.info("Start performing Undo command")

    // Undo runs inside changeFileSystem and saves all documents. The wait that follows lets the
    // project model take in the file changes before the test goes on.
    project.changeFileSystem {
        val undoManager = UndoManager.getInstance(project)
        undoManager.undo(null)
        application.saveAll()
    }

    waitForProjectModelReady(project)
    frameworkLogger.info("Finished performing Undo command")
}

fun callRedo(project: Project) {
    frameworkLogger.info("Start performing Redo command")

    project.changeFileSystem {
        val undoManager = UndoManager.getInstance(project)
        // Mirrors callUndo: redo, then save, inside the same file-system change wrapper.
        undoManager.redo(null)
        application.saveAll()
    }
    waitForProjectModelReady(project)
    frameworkLogger.info("Finished performing Redo command")
}



fun executeAction(actionId: String, dataContext: DataContext) {
    frameworkLogger.info("Execute action: '$actionId'")
    val actionManager = ActionManagerEx.getInstanceEx()
    // An unknown action id throws at once instead of doing nothing.
    val action = actionManager.getAction(actionId) ?: throw IllegalArgumentException("action is null")

    val event = AnActionEvent.createFromAnAction(action, null, "", dataContext)
    // The update must run before the enabled check, because it is what fills in the event's
    // presentation.
    action.beforeActionPerformedUpdate(event)

    val presentation = event.presentation
    // A disabled action fails the call with IllegalArgumentException instead of being skipped.
    require(presentation.isEnabled) { "presentation.isEnabled is false for $actionId" }

    // Listeners are told before and after the action runs, as in a normal dispatch through the
    // action manager.
    actionManager.fireBeforeActionPerformed(action, event.dataContext, event)
    action.actionPerformed(event)
    actionManager.fireAfterActionPerformed(action, event.dataContext, event)
}

/**
 * Establish connection on separate thread and returns trigger with result.
 * Signal will be fired with [Result.Failure] if can't establish connection within [retryCount] + 1 second intervals
 */
fun connectToUrlOnBackgroundThread(url: URL, retryCount: Int = 30, acceptHeader : String = "application/json", failOrError : Boolean = true) : ITrigger<Result<String>> {
    // The pooled thread sets the trigger exactly once, with either Success or Failure; callers
    // wait on it.
    val trigger = Trigger<Result<String>>()
    application.executeOnPooledThread {
        frameworkLogger.info("Connecting to url: $url")

        var attempt = 1
        var responseCode : Int = -1
        var responseMessage = ""
        var body = ""
        var latestException = Exception()

        // With the default retryCount of 30, the loop makes at most 30 attempts and sleeps one
        // second after each unsuccessful one, so failure is reported after about 30 seconds. A
        // retryCount of 0 skips the loop and reports "Cannot connect" at once.
        while (attempt <= retryCount) {
            val connection = url.openConnection() as HttpURLConnection
            connection.setRequestProperty("Accept", acceptHeader)
            try {
                // attempt is incremented inside the log string, so it advances once per pass even
                // when connect throws.
                frameworkLogger.info("Connect (attempt ${attempt++})...")
                connection.connect()

                responseCode = connection.responseCode
                responseMessage = connection.responseMessage

                // Success needs HTTP 200. The trigger then carries the response message (the
                // status reason phrase), not the body, and the thread returns without sleeping.
                if (responseCode == HttpURLConnection.HTTP_OK && responseMessage != null) {
                    connection.disconnect()
                    frameworkLogger.info("Connection successful")
                    trigger.set(Result.Success(responseMessage))
                    return@executeOnPooledThread
                }

                // For a non-200 response, the error stream is read so its text can appear in the
                // final message. Exceptions from any step are kept and attached as the failure's
                // cause.
                body = connection.errorStream.bufferedReader().use { it.readText() }
            } catch (ex: Exception) {
                latestException = ex
            } finally {
                connection.disconnect()
            }
            Thread.sleep(1000)
        }

        // responseCode stays -1 only if no attempt ever got a status, which gives the "Cannot
        // connect" text. Otherwise the last code, reason and body are reported, e.g. "Response
        // code is 404(Not Found) instead of 200(OK)."
        val failedOrUnableToConnectTo =
            if (responseCode == -1) "Cannot connect to url: $url"
            else "Response code is $responseCode($responseMessage) instead of ${HttpURLConnection.HTTP_OK}(OK)." +
                    " Response content:\n$body"

        // failOrError only chooses the log level; the trigger gets a Failure either way.
        val sendError : Unit = if (failOrError) frameworkLogger.error(failedOrUnableToConnectTo) else frameworkLogger.warn(failedOrUnableToConnectTo)

        trigger.set(Result.Failure(Exception(failedOrUnableToConnectTo, latestException)))
    }
    return trigger
}

fun runWebProgram(project: Project, url: URL) {
    // Both entry points use the run configuration currently selected in the Run Manager and throw
    // AssertionError when none is selected.
    val configuration = RunManagerEx.getInstanceEx(project).selectedConfiguration
        ?: throw AssertionError("No configuration selected")

    runWebProgramAndConnect(project, configuration, url)
}

/**
 * timeoutMs goes to waitForExitOrStop, which may use it twice (natural exit, then after destroy),
 * so a hung program can hold the test for about 60 seconds by default.
 */
fun runProgram(project: Project, timeoutMs: Long = 30000): StringBuilder {
    val configuration = RunManagerEx.getInstanceEx(project).selectedConfiguration
        ?: throw AssertionError("No configuration selected")

    return runSimpleProgramAndCollect(project, configuration, timeoutMs)
}

private fun runWebProgramAndConnect(project: Project, configuration: RunnerAndConfigurationSettings, url: URL) {
    val programOutput = StringBuilder()
    // Because isWeb is true, startProgramProcess returns only after a readiness line was printed,
    // so the connection below targets a server that has announced it started.
    val processHandler = startProgramProcess(project, configuration, true) { programOutput.append(it) }
        ?: fail("Can't get processHandler")

    try {
        val connectionTrigger = connectToUrlOnBackgroundThread(url)
        connectionTrigger.wait()

        frameworkLogger.trace(
            connectionTrigger.valueOrThrow
                .unwrap())
    }
    finally {
        // Stopping the process in finally keeps a failed connection from leaving the web program
        // running.
        processHandler.stop()
    }
}

private fun runSimpleProgramAndCollect(project: Project, configuration: RunnerAndConfigurationSettings, timeoutMs: Long): StringBuilder {
    val programOutput = StringBuilder()
    // The process listener fills the builder as output arrives; the builder is returned after the
    // process exits or is stopped.
    val processHandler = startProgramProcess(project, configuration, false) { programOutput.append(it) } ?: fail("Can't get processHandler")
    processHandler.waitForExitOrStop(timeoutMs)
    return programOutput
}

private fun startProgramProcess(
    project: Project,
    configuration: RunnerAndConfigurationSettings,
    isWeb : Boolean,
    outputConsumer: (String) -> Unit
): ProcessHandler? {
    val executeId = DefaultRunExecutor.getRunExecutorInstance()
    // The cast requires the configuration's runner to be a DotNetProgramRunner, and assertTrue
    // checks that it accepts the configuration for the default Run executor.
    val runner = ProgramRunnerUtil.getRunner(DefaultRunExecutor.EXECUTOR_ID, configuration) as DotNetProgramRunner
    assertTrue(runner.canRun(DefaultRunExecutor.EXECUTOR_ID, configuration.configuration))
    val environment = ExecutionEnvironment(executeId, runner, configuration, project)

    frameworkLogger.info("Run program")

    var urlIsReady = false
    var processHandler: ProcessHandler? = null
    // The callback stores the handler and attaches a listener that forwards every output chunk to
    // outputConsumer and logs it with its stream type.
    runner.execute(environment, object : ProgramRunner.Callback {
        override fun processStarted(descriptor: RunContentDescriptor) {
                    processHandler = descriptor.processHandler ?: fail("Can't get processHandler")
                    processHandler?.addProcessListener(object : ProcessAdapter() {
                        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
                            val text = event.text
                            outputConsumer(text)
                            when (outputType) {
                                ProcessOutputTypes.STDOUT -> frameworkLogger.info("Program output(STDOUT): $text")
                                ProcessOutputTypes.STDERR -> frameworkLogger.info("Program output(STDERR): $text")
                                else -> frameworkLogger.info("Program output(UNKNOWN_TYPE): $text")
                            }

                            // For web programs, any of three startup phrases in an output chunk
                            // sets the flag that the polling loop below reads.
                            if (isWeb && (text.contains("Application started")
                                        || text.contains("Listening on port")
                                        || text.contains("Registration completed"))) {
                                urlIsReady = true
                            }
                        }

                        override fun processTerminated(event: ProcessEvent) {
                            frameworkLogger.info("Process terminated with exit code: ${event.exitCode}")
                        }
                    })
        }
    })

    if(isWeb) {

        // Polls for up to 15 seconds, flushing queues so the callback and listener can fire, then
        // throws "Can't register URL".
        val urlForwardTimeout = TimeoutTracker.fromSeconds(15)

        while (!urlIsReady) {
            flushQueues()
            urlForwardTimeout.throwIfExpired {
                "Can't register URL"
            }
        }
    }

    // May return null if the callback has not stored a handler yet; both callers turn null into a
    // test failure.
    return processHandler
}

fun ProcessHandler.stop() {
    try {
        // Requests graceful termination and allows 5 seconds before the forced path in finally.
        destroyProcess()
        waitFor(5000)
    } finally {
        // finally also runs if destroy or wait throws. A process still running is killed by
        // whatever means its handler type supports, and the error is logged even after the kill
        // attempt.
        if (!isProcessTerminated) {
            when (this) {
                is KillableProcess -> this.killProcess()
                is BaseOSProcessHandler -> OSProcessUtil.killProcessTree(process)
            }
            frameworkLogger.error("Can't terminate process")
        }

        frameworkLogger.info("Exit code: $exitCode")
    }
}

fun ProcessHandler.waitForExitOrStop(timeoutMs: Long) {
    try {
        // waitFor returns true if the process ended within timeoutMs. The finally block still runs
        // after this early return and logs the exit code.
        if (waitFor(timeoutMs)) return

        frameworkLogger.warn("Manual destroy process after waiting timeout.")
        destroyProcess()
        waitFor(timeoutMs)
    } finally {
        if (!isProcessTerminated) {
            // Only OS-backed handlers get a process-tree kill. For other handlers, or when the
            // kill reports failure, an error is logged.
            if (this is BaseOSProcessHandler && OSProcessUtil.killProcessTree(process)) {
                // ok
            } else
                frameworkLogger.error("Can't terminate process")
        }

        if (isProcessTerminated) {
            frameworkLogger.info("Exit code: $exitCode")
        }
    }
}

///does: executes FindUsages action, and call generate report for results
///returns: text of report
fun EditorImpl.requestFindUsages(tempTestDir: File): String {
    // A fresh lifetime scopes the usage-view subscription; terminating it in finally removes the
    // subscription even if the wait fails.
    val lifetimeDefinition = Lifetime.create(Lifetime.Eternal)
    // With duplicate-line filtering off, several usages on one line all appear in the report.
    UsageViewSettings.getInstance().isFilterDuplicatedLine = false
    try {
        var result: String? = null
        val lifetime = lifetimeDefinition.lifetime

        val componentManager = project!!
        val usageManagerHost = componentManager.getComponent(RiderUsageManagerHost::class.java)
            ?: throw IllegalStateException("Component ${RiderUsageManagerHost::class.java} not found in container $componentManager")

        // The subscription is made before the action fires, so the resulting view is not missed.
        // The handler waits for background updates and expands all nodes before exporting, so the
        // report text covers the full tree.
        usageManagerHost.usageViewIsReady.advise(lifetime) { usageView ->
            usageView as UsageViewImpl
            RiderUsageManagerHost.waitForBackgroundUpdates(usageView)
            usageView.expandAll()

            val report = RiderExporterToTextFile(usageView, tempTestDir)
            val reportText = report.reportText
            result = reportText
        }

        this.callAction("FindUsages")

        // Pumps for up to 120 seconds until the handler stores the report; result!! throws if it
        // never arrived.
        waitAndPump(lifetime, { result != null }, 120000)

        return result!!
    } finally {
        lifetimeDefinition.terminate()
    }
}

/**
 * Each helper toggles one named grouping rule on the solution's find-usages host;
 * setGroupingEnabled takes the rule name directly.
 */
fun BaseTestWithSolution.occurrenceTypeGrouping(enable: Boolean) = project.solution.findUsagesHost.setRuleEnabled("OccurrenceType", enable)
fun BaseTestWithSolution.solutionFolderGrouping(enable: Boolean) = project.solution.findUsagesHost.setRuleEnabled("SolutionFolder", enable)
fun BaseTestWithSolution.projectGrouping(enable: Boolean) = project.solution.findUsagesHost.setRuleEnabled("Project", enable)
fun BaseTestWithSolution.directoryGrouping(enable: Boolean) = project.solution.findUsagesHost.setRuleEnabled("Directory", enable)
fun BaseTestWithSolution.fileGrouping(enable: Boolean) = project.solution.findUsagesHost.setRuleEnabled("File", enable)
fun BaseTestWithSolution.namespaceGrouping(enable: Boolean) = project.solution.findUsagesHost.setRuleEnabled("Namespace", enable)
fun BaseTestWithSolution.typeGrouping(enable: Boolean) = project.solution.findUsagesHost.setRuleEnabled("Type", enable)
fun BaseTestWithSolution.memberGrouping(enable: Boolean) = project.solution.findUsagesHost.setRuleEnabled("Member", enable)
fun BaseTestWithSolution.setGroupingEnabled(group: String, enable : Boolean) = project.solution.findUsagesHost.setRuleEnabled(group, enable)

fun BaseTestWithShell.runSweaAndGetResults(it: StringBuilder, project: Project) : Int{
    logger.info("Run SWA...")

    val host = project.getComponent(SolutionAnalysisHost::class.java)
    // Pumps until the host reports ready, and only then enables analysis.
    pumpMessages { host.hostReady }
    host.isEnabled = true

    // The order matters: wait for analysis, request the issue lists, wait for them, then dump the
    // errors into the caller's builder.
    SolutionAnalysisBaseTest.waitForAnalysisFinished(host)
    SolutionAnalysisBaseTest.getAllIssueLists(host)
    SolutionAnalysisBaseTest.waitForIssueLists(host)
    SolutionAnalysisBaseTest.dumpErrorList(host, it)

    logger.info("Finish SWA")

    // Returns the size of the model's fileErrors collection, not the number of lines written to
    // the builder.
    return host.model.fileErrors.size
}

fun BaseTestWithSolution.runSweaAndGetResults(it: StringBuilder) = runSweaAndGetResults(it, project)

fun BaseTestWithShell.checkBuildAndSwea(project: Project, message: String, errorsNum : Int = 0) {
    // The build runs before analysis. errorsNum defaults to 0, so by default any reported problem
    // fails the check.
    buildSolutionWithReSharperBuild(project)
    checkSwea(project, message, errorsNum)
}

fun BaseTestWithSolution.checkBuildAndSwea(message: String, errorsNum: Int = 0) = checkBuildAndSwea(project, message, errorsNum)

fun BaseTestWithShell.checkSwea(project: Project, solutionName: String = "", errorsNum: Int = 0) {
    val errorMessage = StringBuilder()
    val errorsNumber = runSweaAndGetResults(errorMessage, project)
    // Kotlin's assert throws only when JVM assertions are enabled; its message includes the dumped
    // error text.
    assert(errorsNumber == errorsNum) {
        "Analysis of solution '$solutionName' failed. $errorsNumber problems were found. $errorMessage"
    }
}

fun BaseTestWithSolution.checkSwea(message: String, errorsNum : Int = 0) = checkSwea(this.project, message, errorsNum)

fun BaseTestWithShell.withNotifications(project: Project, checker: (Array<Notification>)-> Boolean, action : ()->Unit){
    val lifetimeDef = Lifetime.create(Lifetime.Eternal)

    try {
        val lifetime = lifetimeDef.lifetime

        val notifications = mutableListOf<Notification>()
        // single() throws unless exactly one NotificationsHost is registered. Subscribing before
        // action() captures the notifications raised during it.
        project.protocolHost.components.filterIsInstance<NotificationsHost>()
            .single()
            .notificationSignal.advise(lifetime) {
                notifications.add(it)
            }

        action()

        // The checker receives a snapshot array of everything collected; returning false fails
        // with "Invalid notifications".
        val invalidNotifications = !checker(notifications.toTypedArray())

        if (invalidNotifications) {
            fail("Invalid notifications")
        }
    }
    finally {
        lifetimeDef.terminate()
    }
}
