/*
 * Checks that, with the main plugin descriptor and run-coverage/plugin.xml loaded, an action with
 * id Coverage is registered while the RunnerActions group holds only Debug and Run.
 * CoverageExecutor is a DefaultRunExecutor whose id is Coverage.
 */
package com.jetbrains.rider.run

import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.idea.TestApplication
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNotNull
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

/** An executor with the coverage executor's id, as a coverage plugin registers it. */
class CoverageExecutor : DefaultRunExecutor() {
    override fun getId() = "Coverage"
}

class RiderRunCoverageActionRemoverTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theCoverageExecutorsActionIsTakenOutOfTheRunnerActions() {
        TestApplication.boot(descriptors = "META-INF/plugin.xml,run-coverage/plugin.xml")
        val actionManager = ActionManager.getInstance()
        assertNotNull(actionManager.getAction("Coverage"))
        val group = actionManager.getAction("RunnerActions") as DefaultActionGroup
        // Sorting makes the check independent of child order; any extra child, such as Coverage,
        // makes the lists differ.
        assertEquals(group.childActionsOrStubs.map { actionManager.getId(it) }.sorted(), listOf("Debug", "Run"))
    }
}
