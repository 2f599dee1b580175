package com.jetbrains.rider.debugger

import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.idea.TestApplication
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.framework.Identities
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.RdActiveRuntime
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.debuggerWorker.*
import com.jetbrains.rider.model.dotNetActiveRuntimeModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.model.wireSolution
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfiguration
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfigurationType
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.threading.SynchronousScheduler
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.Icon
import javax.swing.SwingUtilities

/**
 * A .NET executable configuration debugged through the registered debug runner. The debugger worker the
 * runner starts (through the backend command setting, which starts the backend too: the script lets that one end)
 * is a script that hands its port to the test, which plays the worker's side of the model.
 */
class DotNetDebugRunnerTest {
    private val cli = "/opt/dotnet/dotnet"

    @AfterMethod
    fun tearDown() {
        TestApplication.dispose()
        System.clearProperty(RiderEnvironment.backendCommandProperty)
    }

    private class Debugging(val worker: DebuggerWorkerModel, val session: DotNetDebuggerSessionModel, val xSession: XDebugSession, val assembly: File)

    /** Debugs App.dll on .NET Core; returns once the worker has its session and the frontend session has started. */
    private fun debug(wire: WiredProtocols): Debugging {
        val folder = Files.createTempDirectory("debug").toFile()
        val portFile = File(folder, "port")
        val script = File(folder, "worker.sh").apply { writeText("case \"\$1\" in *Debugger.Worker*) echo \"\$2\" > '$portFile.new' && mv '$portFile.new' '$portFile'; exec sleep 60;; esac\nexit 1\n") }
        System.setProperty(RiderEnvironment.backendCommandProperty, "/bin/sh ${script.path}")
        val assembly = File(folder, "App.dll").apply { writeText("") }

        val project = openProjectOn(wire)
        val (_, back) = wire.wireSolution(project)
        (back.solutions[1]!!.dotNetActiveRuntimeModel.activeRuntime as IOptProperty<RdActiveRuntime>).set(RdActiveRuntime(cli, null))
        val type = ConfigurationTypeUtil.findConfigurationType(DotNetExeConfigurationType::class.java)
        val settings = RunManager.getInstance(project).createConfiguration("App", type.factory)
        (settings.configuration as DotNetExeConfiguration).parameters.apply {
            exePath = assembly.path
            workingDirectory = folder.path
            programParameters = "--verbose"
        }
        SwingUtilities.invokeAndWait { ProgramRunnerUtil.executeConfiguration(project, settings, DefaultDebugExecutor.getDebugExecutorInstance()) }

        waitFor("the worker's port") { portFile.exists() }
        val protocol = Protocol(Serializers(), Identities(), SynchronousScheduler,
            SocketWire.Client(wire.lifetime, SynchronousScheduler, portFile.readText().trim().toInt(), "worker"))
        val worker = DebuggerWorkerModel.create(wire.lifetime, protocol)
        worker.initialized.set(true)
        waitFor("the debug session") { worker.activeSession.value != null && XDebuggerManager.getInstance(project).currentSession != null }
        return Debugging(worker, worker.activeSession.value!!, XDebuggerManager.getInstance(project).currentSession!!, assembly)
    }

    @Test
    fun debuggingAnAssemblyHandsTheWorkerItsStartInfoAndStartsASession() = WiredProtocols().use { wire ->
        val debugging = debug(wire)
        var initialized = false
        debugging.session.initialized.advise(wire.lifetime) { initialized = true }

        val startInfo = debugging.session.startInfo as DotNetCoreExeStartInfo
        assertEquals(startInfo.exePath, cli)
        assertEquals(startInfo.arguments, "${debugging.assembly.path} --verbose")
        assertEquals(startInfo.workingDirectory, debugging.assembly.parent)
        assertTrue(debugging.xSession.debugProcess is DotNetDebugProcess)
        assertTrue(debugging.xSession.isPauseActionSupported)
    }

    private fun frame(id: Int, method: String) = StackFrameProxy(id, null, false, true, method, "Program", "Demo", "Demo.dll", false, false)

    private fun value(id: Int, name: String, value: String) =
        ObjectProxy(id, name, ObjectPropertiesProxy(id, value, "int", null, false, false, false, false, false, false, true, false, false, true, false, false, false))

    @Test
    fun aSuspendedWorkerShowsTwoFramesWithTheirValuesAndAStepSendsStepOver() = WiredProtocols().use { wire ->
        val debugging = debug(wire)
        val commands = mutableListOf<ExecutionCommandBase>()
        debugging.session.command.advise(wire.lifetime) { commands.add(it) }

        // the worker suspends the main thread: its top frame comes with the stack, its caller and the locals on request
        val context = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, frame(0, "Run"))), false)
        (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg -> ComputeFramesResult(arg.stackId, true, listOf(frame(1, "Main"))) }
        (context.computeFrameLocals as RdCall<ComputeFrameLocalsArg, ComputeFrameLocalsResult>).set { arg ->
            ComputeFrameLocalsResult(arg.frameId, listOf(value(10 + arg.frameId, "count", "${40 + arg.frameId}")))
        }
        debugging.session.executionContext.set(context)
        val xSession = debugging.xSession
        waitFor("the suspension") { xSession.isSuspended }

        val frames = mutableListOf<XStackFrame>()
        xSession.suspendContext!!.activeExecutionStack!!.computeStackFrames(0, object : XExecutionStack.XStackFrameContainer {
            override fun addStackFrames(stackFrames: List<XStackFrame>, last: Boolean) { frames.addAll(stackFrames) }
            override fun errorOccurred(errorMessage: String) {}
        })
        waitFor("the frames") { frames.size == 2 }
        assertEquals(frames.map { (it as DotNetStackFrame).frameProxy.methodName }, listOf("Run", "Main"))
        assertEquals(frames.map { valuesOf(it) }, listOf(listOf("count = 40"), listOf("count = 41")))

        SwingUtilities.invokeAndWait { xSession.stepOver(false) }
        waitFor("the step command") { commands.isNotEmpty() }
        assertEquals((commands.single() as ExecutionCommandProxy).kind, ExecutionCommandKind.StepOver)
    }

    /** The frame's locals as the Variables view shows them: name = value. */
    private fun valuesOf(frame: XStackFrame): List<String> {
        val shown = mutableListOf<String>()
        var children: XValueChildrenList? = null
        frame.computeChildren(object : XCompositeNode {
            override fun addChildren(list: XValueChildrenList, last: Boolean) { children = list }
            override fun setErrorMessage(errorMessage: String) { shown.add(errorMessage) }
            override fun isObsolete() = false
        })
        waitFor("the locals") { children != null || shown.isNotEmpty() }
        val list = children ?: return shown
        for (i in 0 until list.size()) {
            list.getValue(i).computePresentation(object : XValueNode {
                override fun setPresentation(icon: Icon?, type: String?, value: String, hasChildren: Boolean) { shown.add("${list.getName(i)} = $value") }
                override fun setPresentation(icon: Icon?, presentation: XValuePresentation, hasChildren: Boolean) {
                    val text = StringBuilder()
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
        waitFor("the values") { shown.size == list.size() }
        return shown
    }
}
