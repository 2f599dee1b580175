/*
 * Runs the .NET debug runner end to end while the test plays the debugger worker on the other side
 * of the protocol model. Each test starts debugging, through debuggingAssembly or
 * onDispatchedSolution. It then sets or fires the worker's parts of the model: the execution
 * context, its computeFrames, computeFrameLocals and fetchMemoryView calls, and the output
 * signals. It checks what the IDE shows and sends back: start info, frames and locals, console
 * text, notifications, the Threads and Memory tabs, and step commands. The UI updates
 * asynchronously, so checks go through waitFor, and Swing state is read or changed via
 * invokeAndWait or onUiThread.
 */
package com.jetbrains.rider.debugger

import com.intellij.execution.RunManager
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.model.RdUnitTestSession
import com.jetbrains.rider.model.unitTestModel
import com.jetbrains.rider.run.closeErrorDialog
import com.jetbrains.rider.run.onDispatchedSolution
import com.jetbrains.rider.unitTesting.RiderUnitTestSessionConductor
import com.intellij.idea.TestApplication
import com.intellij.notification.Notifications
import com.intellij.openapi.application.ApplicationManager
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.debuggerWorker.*
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.util.reactive.ISource
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTabbedPane
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.SwingUtilities
import com.intellij.idea.onUiThread
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

/** A .NET executable configuration debugged through the registered debug runner; the test plays the worker it starts. */
class DotNetDebugRunnerTest {
    /**
     * Runs after every test method, so the application one test built is disposed before the next
     * test starts.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun debuggingAnAssemblyHandsTheWorkerItsStartInfoAndStartsASession() = debuggingAssembly { processes, _, debugging ->
        val startInfo = debugging.session.startInfo as DotNetCoreExeStartInfo
        // The worker is told to start dotnet with the assembly, App.dll in the processes folder,
        // as its first argument, followed by the configuration's own "--verbose", and to run in
        // that folder.
        assertEquals(startInfo.exePath, "/opt/dotnet/dotnet")
        assertEquals(startInfo.arguments, "${File(processes.folder, "App.dll").path} --verbose")
        assertEquals(startInfo.workingDirectory, processes.folder.path)
        // The session must be backed by the .NET debug process, and that process must offer Pause.
        assertTrue(debugging.xSession.debugProcess is DotNetDebugProcess)
        assertTrue(debugging.xSession.isPauseActionSupported)
    }

    @Test
    fun aWorkerThatEndsBeforeItIsInitializedIsShownAsAnErrorAndDebuggingAUnitTestsConfigurationAsksTheBackend() {
        // A new temporary folder per run keeps the script from clashing with files from earlier
        // runs.
        val folder = java.nio.file.Files.createTempDirectory("debug").toFile()
        // The script exits with 3 when its first argument matches *Debugger.Worker* and otherwise
        // sleeps 60 seconds. The \$ escape keeps Kotlin from interpolating $1, so the shell
        // receives the literal $1.
        val script = File(folder, "start.sh").apply { writeText("case \"\$1\" in *Debugger.Worker*) exit 3;; esac\nexec sleep 60\n") }
        // Must be set before onDispatchedSolution starts anything; the finally block clears it so
        // later tests run without it.
        System.setProperty(RiderEnvironment.backendCommandProperty, "/bin/sh ${script.path}")
        try {
            onDispatchedSolution { wire, project, back ->
                startDebugging(folder, project, back)
                // Exit code 3 from the script has to reach the user as this error dialog rather
                // than as a silent failure.
                closeErrorDialog("The debugger worker exited with code 3 before it was initialized")

                // Run > Debug of a Unit Tests configuration
                val session = RdUnitTestSession("s1")
                // Set from the wire's advise callback and read by the waitFor below.
                var debugAsked = false
                // Subscribing before the session is put into the model means a debug request fired
                // right after registration is still seen.
                session.debug.advise(wire.lifetime) { debugAsked = true }
                // Adding the session to the backend's model is what makes the conductor build a
                // configuration for it.
                back.unitTestModel.sessions["s1"] = session
                val conductor = RiderUnitTestSessionConductor.getInstance(project)
                // The conductor creates the configuration after the session appears, so the test
                // waits for it instead of reading it at once.
                waitFor("the session's configuration") { conductor.getConfigurationSettings("s1") != null }
                // Selecting the configuration and invoking the Debug executor's action on the UI
                // thread reproduces Run > Debug from the main menu.
                onUiThread {
                    RunManager.getInstance(project).selectedConfiguration = conductor.getConfigurationSettings("s1")
                    ActionManager.getInstance().getAction(DefaultDebugExecutor.EXECUTOR_ID)
                        .actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), SimpleDataContext.getProjectContext(project)))
                }
                // For a Unit Tests configuration, debugging has to end in a request on
                // session.debug to the backend.
                waitFor("the backend asked to debug the session") { debugAsked }
            }
        } finally {
            System.clearProperty(RiderEnvironment.backendCommandProperty)
        }
    }

    /**
     * Builds an int local whose properties proxy reuses the same id; the flag arguments are passed
     * exactly as given. For example, value(10, "count", "40") shows as "count = 40".
     */
    private fun value(id: Int, name: String, value: String) =
        ObjectProxy(id, name, ObjectPropertiesProxy(id, value, "int", null, false, false, false, false, false, false, true, false, false, true, false, false, false))

    @Test
    fun aSuspendedWorkerShowsTwoFramesWithTheirValuesAndAStepSendsStepOver() = debuggingAssembly { _, wire, debugging ->
        val commands = mutableListOf<ExecutionCommandBase>()
        // Collects every command the IDE sends to the worker, so the step below can be checked.
        debugging.session.command.advise(wire.lifetime) { commands.add(it) }

        // the worker suspends the main thread: its top frame comes with the stack, its caller and the locals on request
        val context = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, stackFrame(0, "Run"))), false)
        (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg -> ComputeFramesResult(arg.stackId, true, listOf(stackFrame(1, "Main"))) }
        (context.computeFrameLocals as RdCall<ComputeFrameLocalsArg, ComputeFrameLocalsResult>).set { arg ->
            ComputeFrameLocalsResult(arg.frameId, listOf(value(10 + arg.frameId, "count", "${40 + arg.frameId}")))
        }
        // Setting the execution context is what suspends the session. Frame 0 comes with the
        // stack, and frame 1 comes from computeFrames. computeFrameLocals gives frame 0 the local
        // count = 40 and frame 1 the local count = 41.
        debugging.session.executionContext.set(context)
        val xSession = debugging.xSession
        waitFor("the suspension") { xSession.isSuspended }

        val frames = mutableListOf<XStackFrame>()
        // Frames are requested from index 0; the container only collects them, and errors are
        // ignored, so a failure shows up as a timeout in the wait below.
        xSession.suspendContext!!.activeExecutionStack!!.computeStackFrames(0, object : XExecutionStack.XStackFrameContainer {
            override fun addStackFrames(stackFrames: List<XStackFrame>, last: Boolean) { frames.addAll(stackFrames) }
            override fun errorOccurred(errorMessage: String) {}
        })
        // Two frames are expected: the top frame delivered with the stack plus the one caller from
        // computeFrames.
        waitFor("the frames") { frames.size == 2 }
        assertEquals(frames.map { (it as DotNetStackFrame).frameProxy.methodName }, listOf("Run", "Main"))
        // Each frame's locals come from its own computeFrameLocals call: frameId 0 gives 40 and
        // frameId 1 gives 41.
        assertEquals(frames.map { valuesOf(it) }, listOf(listOf("count = 40"), listOf("count = 41")))

        // Stepping is driven on the Swing thread and waited for, so the command list is only read
        // after the action was issued.
        SwingUtilities.invokeAndWait { xSession.stepOver(false) }
        waitFor("the step command") { commands.isNotEmpty() }
        // Exactly one command must be sent, and it must be a StepOver; any extra command fails
        // single().
        assertEquals((commands.single() as ExecutionCommandProxy).kind, ExecutionCommandKind.StepOver)
    }

    /** The session tab's tabs (the console, then what the debug process adds). */
    private fun tabs(debugging: Debugging) = debugging.xSession.runContentDescriptor!!.component as JTabbedPane

    /**
     * indexOfTab returns -1 for a missing title, so getComponentAt then throws instead of
     * returning null.
     */
    private fun JTabbedPane.tab(title: String) = getComponentAt(indexOfTab(title)) as JComponent

    /**
     * The IDE only sees ISource, so the cast to RdSignal lets the test fire values as the worker
     * would.
     */
    private fun <T> ISource<T>.fireFromWorker(value: T) = (this as RdSignal<T>).fire(value)

    @Test
    fun theWorkersProgramOutputDebugOutputAndNotificationsShow() = debuggingAssembly { _, wire, debugging ->
        val notifications = mutableListOf<String>()
        // Notifications may arrive off the test thread, so both the listener and the check below
        // lock the same list.
        ApplicationManager.getApplication().messageBus.connect().subscribe(Notifications.TOPIC, Notifications { synchronized(notifications) { notifications.add(it.content) } })
        // Each output channel has its own destination: program output goes to the console, debug
        // output to the Debug Output tab, and notifications to the message bus.
        debugging.session.targetOutput.fireFromWorker(OutputMessage("Hello from App\n", OutputType.Info, OutputSubject.TargetOutput))
        debugging.session.targetDebug.fireFromWorker(OutputMessage("Loaded Demo.dll\n", OutputType.Info, OutputSubject.TargetDebug))
        debugging.session.showNotification.fireFromWorker(OutputMessage("No symbols for Demo.dll", OutputType.Warning, OutputSubject.ShowNotification))

        val console = debugging.xSession.consoleView as ConsoleViewImpl
        val debugOutput = find<ConsoleViewImpl>(tabs(debugging).tab("Debug Output"))!!
        // Both texts are checked in one wait, because the two consoles update independently.
        waitFor("the output") { console.text.contains("Hello from App") && debugOutput.text.contains("Loaded Demo.dll") }
        waitFor("the notification") { synchronized(notifications) { notifications.contains("No symbols for Demo.dll") } }
    }

    @Test
    fun theThreadsTabListsTheSuspendedThreadsAndAnExpandedThreadShowsAllItsFrames() = debuggingAssembly { _, _, debugging ->
        val context = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, stackFrame(0, "Run")), StackProxy(8, "Worker", 2, stackFrame(5, "Wait"))), false)
        (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg ->
            ComputeFramesResult(arg.stackId, true, if (arg.stackId == 7) listOf(stackFrame(1, "Main")) else emptyList())
        }
        // Two suspended stacks; computeFrames gives a caller only for stack 7, and stack 8 has
        // none beyond its top frame.
        debugging.session.executionContext.set(context)

        val tree = find<JTree>(tabs(debugging).tab("Threads"))!!
        // One tree node per stack is expected.
        waitFor("the threads") { tree.model.getChildCount(tree.model.root) == 2 }
        val main = tree.model.getChild(tree.model.root, 0) as DefaultMutableTreeNode
        // The labels use the stack name, then @ and the third StackProxy argument (1 and 2), not
        // the stack ids 7 and 8.
        assertEquals(listOf(main.toString(), tree.model.getChild(tree.model.root, 1).toString()), listOf("Main thread @1", "Worker @2"))
        // Expanding the node on the Swing thread is what makes the tab load that thread's frames.
        SwingUtilities.invokeAndWait { tree.expandPath(TreePath(main.path)) }
        // Main thread gets its top frame Run plus the caller Main from computeFrames, so two
        // children.
        waitFor("the main thread's frames") { main.childCount == 2 }
        assertEquals(main.children().toList().map { it.toString() }, listOf("Program.Run", "Program.Main"))
    }

    @Test
    fun theMemoryTabLoadsTheHeapWhenShownAndAgainAtEachSuspension() = debuggingAssembly { _, _, debugging ->
        fun suspendWithHeap(count: Long) = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, stackFrame(0, "Run"))), false).also {
            (it.fetchMemoryView as RdCall<Unit, FetchMemoryViewResult>).set { _ -> FetchMemoryViewResult(listOf(HeapClassInfoModel("System.String", count, count * 24))) }
            // Every call installs a new context, each with its own fetchMemoryView answer.
            debugging.session.executionContext.set(it)
        }
        // The heap has one class with 3 instances and 3 × 24 = 72 bytes.
        suspendWithHeap(3)
        val tabs = tabs(debugging)
        val table = find<JTable>(tabs.tab("Memory"))!!
        // The heap is loaded when the tab is shown, so the tab is selected before the table is
        // read.
        SwingUtilities.invokeAndWait { tabs.selectedIndex = tabs.indexOfTab("Memory") }
        // Column 1 holds the instance count, and column 0 holds the class name checked next.
        waitFor("the heap") { onUiThread { table.rowCount == 1 && table.getValueAt(0, 1) == 3L } }
        assertEquals(onUiThread { table.getValueAt(0, 0).toString() }, "System.String")

        // Clearing the context ends the first suspension before the next one begins.
        debugging.session.executionContext.set(null)
        suspendWithHeap(5)
        // With the tab still shown, the new suspension alone must reload the table, now with 5
        // instances.
        waitFor("the heap of the next suspension") { onUiThread { table.rowCount == 1 && table.getValueAt(0, 1) == 5L } }
    }

    /** The frame's locals as the Variables view shows them: name = value. */
    private fun valuesOf(frame: XStackFrame): List<String> {
        val shown = mutableListOf<String>()
        var children: XValueChildrenList? = null
        // The node captures the children list on success or the message on error; both callbacks
        // may run off the test thread.
        frame.computeChildren(object : XCompositeNode {
            override fun addChildren(list: XValueChildrenList, last: Boolean) { children = list }
            override fun setErrorMessage(errorMessage: String) { shown.add(errorMessage) }
            override fun isObsolete() = false
        })
        // Waits for either outcome; on an error, the collected messages are returned in place of
        // values.
        waitFor("the locals") { children != null || shown.isNotEmpty() }
        val list = children ?: return shown
        for (i in 0 until list.size()) {
            // Values are rendered as for the tree; both setPresentation forms produce "name =
            // value".
            list.getValue(i).computePresentation(object : XValueNode {
                override fun setPresentation(icon: Icon?, type: String?, value: String, hasChildren: Boolean) { shown.add("${list.getName(i)} = $value") }
                override fun setPresentation(icon: Icon?, presentation: XValuePresentation, hasChildren: Boolean) {
                    val text = StringBuilder()
                    // The renderer joins value, string, numeric, keyword and error text, and drops
                    // comments and special symbols.
                    presentation.renderValue(object : XValuePresentation.XValueTextRenderer {
                        override fun renderValue(value: String) { text.append(value) }
                        override fun renderStringValue(value: String) { text.append(value) }
                        override fun renderNumericValue(value: String) { text.append(value) }
                        override fun renderKeywordValue(value: String) { text.append(value) }
                        override fun renderValue(value: String, key: com.intellij.openapi.editor.colors.TextAttributesKey) { text.append(value) }
                        override fun renderStringValue(value: String, additionalSpecialCharsToHighlight: String?, maxLength: Int) { text.append(value) }
                        override fun renderComment(comment: String) {}
                        override fun renderSpecialSymbol(symbol: String) {}
                        override fun renderError(error: String) { text.append(error) }
                    })
                    shown.add("${list.getName(i)} = $text")
                }
                override fun setFullValueEvaluator(fullValueEvaluator: XFullValueEvaluator) {}
                override fun isObsolete() = false
            }, XValuePlace.TREE)
        }
        // Waits until every child has reported its presentation.
        waitFor("the values") { shown.size == list.size() }
        return shown
    }
}
