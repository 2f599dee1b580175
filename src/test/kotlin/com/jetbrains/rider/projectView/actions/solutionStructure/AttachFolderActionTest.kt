/*
 * Checks folder attaching from two sides. The first test runs the attach-folder action with its
 * chooser answered by a temporary docs folder and asks the file path index about a file inside and
 * a file beside it. The second includes a folder through the user store, disposes the application,
 * and boots the same solution again to see the include kept in the store and in the index.
 */
package com.jetbrains.rider.projectView.actions.solutionStructure

import com.intellij.idea.TestApplication
import com.intellij.idea.answerFileChooser
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelExistence
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelUserStore
import com.jetbrains.rider.projectView.indexing.contentModel.tryInclude
import com.jetbrains.rider.projectView.indexing.contentModel.isInContentModel
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.run.onDispatchedSolution
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

class AttachFolderActionTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theFolderChosenToAttachPutsItsFilesInTheContentModel() = onDispatchedSolution { _, project, _ ->
        val root = Files.createTempDirectory("attach").toFile()
        val folder = File(root, "docs").apply { mkdirs() }
        File(folder, "readme.md").writeText("")
        // The index is taken before the action runs and asked afterwards, so it must follow the
        // include without being fetched again.
        val index = project.getComponent(FilePathIndex::class.java)

        onUiThread {
            answerFileChooser(folder)
            // The context answers the project key alone and null for every other key.
            val context = DataContext { if (CommonDataKeys.PROJECT.`is`(it)) project else null }
            ActionManager.getInstance().getAction("AttachFolderAction").actionPerformed(AnActionEvent.createFromDataContext("ProjectViewPopup", Presentation(), context))
        }
        assertEquals(index.isInContentModel(File(folder, "readme.md")), ContentModelExistence.Include)
        // other.md lies in the parent of the chosen folder and never exists, so including docs
        // must not include its parent.
        assertEquals(index.isInContentModel(File(root, "other.md")), ContentModelExistence.None)
    }

    @Test
    fun anAttachedFolderIsStillAttachedWhenTheSolutionIsOpenedAgain() = withBackendStandIn {
        val solution = File(Files.createTempDirectory("sln").toFile(), "App.sln").apply { writeText("") }
        val folder = Files.createTempDirectory("attach").toFile()
        val first = TestApplication.boot(solution.path).project!!
        // The include runs on the event thread; the first application is then disposed, so the
        // second boot starts a new one that has only what was kept.
        onUiThread { ContentModelUserStore.getInstance(first).tryInclude(arrayOf(folder)) }
        TestApplication.dispose()

        val again = TestApplication.boot(solution.path).project!!
        assertEquals(ContentModelUserStore.getInstance(again).explicitIncludes.toList(), listOf(folder))
        // The folder holds no readme.md in this test, so the index answers by path alone.
        assertEquals(FilePathIndex.getInstance(again).isInContentModel(File(folder, "readme.md")), ContentModelExistence.Include)
    }
}
