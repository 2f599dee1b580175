package com.jetbrains.rider.solutionAnalysis

import com.intellij.idea.TestApplication
import org.testng.Assert.assertNull
import com.jetbrains.rider.util.reactive.IOptProperty
import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.model.*
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.solutionAnalysis.ui.SWEATreeModel
import com.jetbrains.rider.solutionAnalysis.ui.SolutionAnalysisToolWindowPanel
import com.jetbrains.rider.solutionAnalysis.ui.TreeFileModel
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import javax.swing.SwingUtilities

class SolutionAnalysisTreeTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun errorsTheBackendReportsInTwoFilesAreGroupedByFile() = WiredProtocols().use { wire ->
        val project = openProjectOn(wire)
        val (_, back) = wire.wireSolution(project)

        lateinit var tree: SWEATreeModel
        SwingUtilities.invokeAndWait {
            val window = ToolWindowManager.getInstance(project).getToolWindow("Errors In Solution")!!
            window.activate(null)
            tree = (window.contentManager.contents.single().component as SolutionAnalysisToolWindowPanel).treeModel
        }

        @Suppress("UNCHECKED_CAST")
        val backErrors = back.solutions[1]!!.solutionAnalysisModel.fileErrors as IMutableViewableMap<SolutionAnalysisIdWithContext, SolutionAnalysisErrors>
        for ((id, file, error) in listOf(Triple(1, "A.cs", "Cannot resolve symbol 'x'"), Triple(2, "B.cs", "Missing ';'"))) {
            val errors = SolutionAnalysisErrors(file, null)
            backErrors[SolutionAnalysisIdWithContext(id, "net8.0")] = errors
            errors.errors.set(SolutionAnalysisErrorListWithIgnore(listOf(SolutionAnalysisErrorWithIgnore(error, 10, false, false, false))))
        }
        waitFor("both files with their error") {
            tree.getChildCount(tree.root) == 2 && (0..1).all { tree.getChildCount(tree.getChild(tree.root, it)) == 1 }
        }

        val files = (0..1).map { tree.getChild(tree.root, it) as TreeFileModel }
        assertEquals(files.map { it.fileName }.sorted(), listOf("A.cs", "B.cs"))
        assertEquals(files.associate { it.fileName to it.mergedChildren.single().errorModel.text },
            mapOf("A.cs" to "Cannot resolve symbol 'x'", "B.cs" to "Missing ';'"))
    }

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
