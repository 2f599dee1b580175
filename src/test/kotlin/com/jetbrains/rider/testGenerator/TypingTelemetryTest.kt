package com.jetbrains.rider.testGenerator

import com.intellij.idea.TestApplication
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rider.testGenerator.Actions.AnActionPerformedAction
import com.jetbrains.rider.testGenerator.Actions.IInputAction
import com.jetbrains.rider.testGenerator.Handlers.IEditorInputHandler
import com.jetbrains.rider.util.lifetime.Lifetime
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test

class TypingTelemetryTest {
    class Noop : AnAction() {
        override fun actionPerformed(e: AnActionEvent) {}
    }

    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun performedActionsReachTheAdvisedHandlerUntilItsLifetimeEnds() {
        TestApplication.boot()
        val handler = ExtensionPointName.create<IEditorInputHandler>("com.intellij.rider.editorInputHandler").extensions.single()
        val manager = ActionManager.getInstance()
        val action = Noop()
        manager.registerAction("Test.Noop", action)
        val seen = mutableListOf<IInputAction>()
        val def = Lifetime.create(Lifetime.eternal)
        handler.adviseInputActionOccurred(def.lifetime) { seen += it }
        manager.tryToExecute(action, null, null, "test", true)
        def.terminate()
        manager.tryToExecute(action, null, null, "test", true)
        assertEquals(seen, listOf(AnActionPerformedAction("Test.Noop")))
    }
}
