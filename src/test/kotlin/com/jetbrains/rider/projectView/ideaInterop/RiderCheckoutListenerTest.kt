/*
 * Boots the application without a solution and hands a checkout directory holding App.sln to the
 * one registered checkout listener. It checks that a project for that solution opens with the
 * directory mapped to Git.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vcs.VcsKey
import com.intellij.openapi.vcs.checkout.VcsAwareCheckoutListener
import com.jetbrains.rider.projectView.hasSolution
import com.jetbrains.rider.projectView.solutionPath
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.util.idea.pumpMessages
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

class RiderCheckoutListenerTest {
    @Test
    fun aCheckedOutFolderOpensItsSolutionMappedToTheVcs() = withBackendStandIn {
        val dir = Files.createTempDirectory("checkout").toFile()
        val sln = File(dir, "App.sln").apply { writeText("") }
        TestApplication.boot()
        // single() also asserts that exactly one checkout listener is registered.
        val listener = VcsAwareCheckoutListener.EP_NAME.extensions.single()

        val project = onUiThread {
            assertTrue(listener.processCheckedOutDirectory(null, dir, VcsKey("Git")))
            var opened: com.intellij.openapi.project.Project? = null
            // Pumps events for up to 30 seconds until a project with a solution is open; on
            // timeout opened stays null and the !! below fails the test.
            pumpMessages(30_000) {
                opened = ProjectManager.getInstance().openProjects.firstOrNull { it.hasSolution }
                opened != null
            }
            opened
        }!!
        assertEquals(File(project.solutionPath), sln)
        // The only mapping is the checked-out directory to Git.
        assertEquals(ProjectLevelVcsManager.getInstance(project).directoryMappings.map { it.directory to it.vcs }, listOf(dir.path to "Git"))
    }
}
