/*
 * Tests the input recording behind the test generator. The first test finds the only handler
 * registered under "com.intellij.rider.editorInputHandler", advises it for a lifetime, and runs a
 * no-op action once before and once after ending that lifetime. The second test switches the
 * backend's diagnostics recording property, waits until the frontend sees it, then types and runs
 * an action. It checks RiderTestGenerator's recordedActions and that an added handler heard about
 * the editor being activated.
 */
package com.jetbrains.rider.testGenerator

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.extensions.Extensions
import com.jetbrains.rider.editors.type
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.testGenerator.Actions.AnActionPerformedAction
import com.jetbrains.rider.testGenerator.Actions.IInputAction
import com.jetbrains.rider.testGenerator.Actions.KeyTypedAction
import com.jetbrains.rider.testGenerator.Handlers.IEditorInputHandler
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class TypingTelemetryTest {
    /**
     * Its body is empty, so the only effect of running it is the dispatch the handlers observe.
     */
    class Noop : AnAction() {
        override fun actionPerformed(e: AnActionEvent) {}
    }

    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun performedActionsReachTheAdvisedHandlerUntilItsLifetimeEnds() {
        TestApplication.boot()
        // single asserts that exactly one handler is registered under this extension point name.
        val handler = ExtensionPointName.create<IEditorInputHandler>("com.intellij.rider.editorInputHandler").extensions.single()
        val manager = ActionManager.getInstance()
        val action = Noop()
        // Registering gives the action the id "Test.Noop", and that id is what the recorded
        // AnActionPerformedAction carries.
        manager.registerAction("Test.Noop", action)
        val seen = mutableListOf<IInputAction>()
        // The child of the eternal lifetime ends only when terminate is called, and the advice
        // ends with it.
        val def = Lifetime.create(Lifetime.eternal)
        handler.adviseInputActionOccurred(def.lifetime) { seen += it }
        // The arguments are no input event, no context component, place "test", and now = true.
        manager.tryToExecute(action, null, null, "test", true)
        def.terminate()
        manager.tryToExecute(action, null, null, "test", true)
        // Only the run before terminate is seen. The run after it reaches no advice.
        assertEquals(seen, listOf(AnActionPerformedAction("Test.Noop")))
    }

    @Test
    fun recorderModeRecordsTheTypedKeysAndActionsAndTellsTheHandlersOfActivatedEditors() = withEditorSolution { solution ->
        val manager = ActionManager.getInstance()
        val action = Noop()
        manager.registerAction("Test.Recorded", action)
        val activated = mutableListOf<Editor>()
        // The extra handler only records the editors it is told were activated, and its advise
        // does nothing.
        Extensions.getRootArea().getExtensionPoint(RiderTestGenerator.EP_NAME).registerExtension(object : IEditorInputHandler {
            override fun onEditorActivated(editor: Editor) { activated += editor }
            override fun adviseInputActionOccurred(lifetime: Lifetime, handler: (IInputAction) -> Unit) {}
        })
        val generator = solution.project.getComponent(RiderTestGenerator::class.java)
        fun recording(on: Boolean) {
            (solution.back.diagnosticsModel.recording as IOptProperty<Boolean>).set(on)
            waitFor("recorder mode $on") { onUiThread { solution.project.solution.diagnosticsModel.recording.valueOrNull } == on }
        }

        recording(true)
        // The editor is shown while recording is on, so it counts as activated during recording.
        val editor = solution.show("Program.cs", "class A {}")
        editor.type("x")
        onUiThread { manager.tryToExecute(action, null, null, "test", true) }
        recording(false)
        // This run comes after recording is switched off, so it must not appear in
        // recordedActions.
        onUiThread { manager.tryToExecute(action, null, null, "test", true) }
        // The third argument prints the actual list if the assertion fails.
        assertEquals(generator.recordedActions, listOf(KeyTypedAction('x'), AnActionPerformedAction("Test.Recorded")), generator.recordedActions.toString())
        assertEquals(activated, listOf(editor))
    }
}
