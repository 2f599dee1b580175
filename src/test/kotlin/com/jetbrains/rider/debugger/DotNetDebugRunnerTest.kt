package com.jetbrains.rider.debugger

import com.intellij.idea.TestApplication
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.debuggerWorker.*
import com.jetbrains.rider.model.waitFor
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import javax.swing.Icon
import javax.swing.SwingUtilities

/** A .NET executable configuration debugged through the registered debug runner; the test plays the worker it starts. */
class DotNetDebugRunnerTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun debuggingAnAssemblyHandsTheWorkerItsStartInfoAndStartsASession() = debuggingAssembly { processes, _, debugging ->
        val startInfo = debugging.session.startInfo as DotNetCoreExeStartInfo
        assertEquals(startInfo.exePath, "/opt/dotnet/dotnet")
        assertEquals(startInfo.arguments, "${File(processes.folder, "App.dll").path} --verbose")
        assertEquals(startInfo.workingDirectory, processes.folder.path)
        assertTrue(debugging.xSession.debugProcess is DotNetDebugProcess)
        assertTrue(debugging.xSession.isPauseActionSupported)
    }

    private fun value(id: Int, name: String, value: String) =
        ObjectProxy(id, name, ObjectPropertiesProxy(id, value, "int", null, false, false, false, false, false, false, true, false, false, true, false, false, false))

    @Test
    fun aSuspendedWorkerShowsTwoFramesWithTheirValuesAndAStepSendsStepOver() = debuggingAssembly { _, wire, debugging ->
        val commands = mutableListOf<ExecutionCommandBase>()
        debugging.session.command.advise(wire.lifetime) { commands.add(it) }

        // the worker suspends the main thread: its top frame comes with the stack, its caller and the locals on request
        val context = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, stackFrame(0, "Run"))), false)
        (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg -> ComputeFramesResult(arg.stackId, true, listOf(stackFrame(1, "Main"))) }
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
