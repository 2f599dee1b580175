package com.jetbrains.rider.solutionAnalysis

import com.intellij.idea.TestApplication
import com.intellij.openapi.actionSystem.*
import com.jetbrains.rider.model.*
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNull
import org.testng.annotations.AfterClass
import org.testng.annotations.Test

class SolutionAnalysisActionsTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun includeWarningsIsOffAndDisabledUntilTheBackendsHostIsReadyThenSendsTheChoice() = WiredProtocols().use { wire ->
        val project = openProjectOn(wire)
        val (front, back) = wire.wireSolution(project)
        val action = ActionManager.getInstance().getAction("IncludeWarningsInSWEAAction") as ToggleAction
        val context = DataContext { if (CommonDataKeys.PROJECT.`is`(it)) project else null }
        fun enabled() = AnActionEvent.createFromDataContext("SolutionAnalysis", Presentation(), context).also { action.update(it) }.presentation.isEnabled
        fun choose(state: Boolean) = action.setSelected(AnActionEvent.createFromDataContext("SolutionAnalysis", Presentation(), context), state)

        choose(true)
        assertEquals(enabled(), false)
        assertNull(front.solutions[1]!!.solutionAnalysisModel.includeWarnings.valueOrNull)

        val backModel = back.solutions[1]!!.solutionAnalysisModel
        @Suppress("UNCHECKED_CAST")
        (backModel.hostReady as IOptProperty<Boolean>).set(true)
        waitFor("the ready host") { enabled() }
        choose(true)
        waitFor("the choice") { backModel.includeWarnings.valueOrNull == true }
        assertEquals(action.isSelected(AnActionEvent.createFromDataContext("SolutionAnalysis", Presentation(), context)), true)
    }
}
