package com.jetbrains.rider.projectView.actions.openExisting

import com.intellij.idea.answerFileChooser
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.jetbrains.rider.inTests.closeBackendStandIn
import com.jetbrains.rider.inTests.openOnBackendStandIn
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.waitShows
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

class RiderOpenFileOrFolderActionTest {
    @AfterMethod
    fun tearDown() {
        // Clears the message answer after each test, so a later test does not silently take this
        // test's first-option answer.
        Messages.setTestDialog(null)
        closeBackendStandIn()
    }

    @Test
    fun aSolutionOpenedWithOpenTakesThePlaceOfTheOpenOne() {
        val first = openOnBackendStandIn()
        val second = File(Files.createTempDirectory("sln").toFile(), "Other.sln").apply { writeText("") }
        // "Open Solution" (not "Open a File") when asked what to do with the solution file
        Messages.setTestDialog { 0 }
        onUiThread {
            answerFileChooser(second)
            ActionManager.getInstance().getAction("RiderOpenFileOrFolderAction")
                .actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), SimpleDataContext.getProjectContext(first)))
        }
        // Waits only for some other project to appear; the single() that follows then fails if the
        // first project is still open beside it.
        waitFor("the second solution") { onUiThread { ProjectManager.getInstance().openProjects.any { it != first } } }
        val project = onUiThread { ProjectManager.getInstance().openProjects.single() }
        assertTrue(first.isDisposed)
        solutionExplorer(project).waitShows("Other (0 projects)")
    }
}
