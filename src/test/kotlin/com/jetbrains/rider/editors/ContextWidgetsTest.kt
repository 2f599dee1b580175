/*
 * Checks the status bar widgets that show the project context and target framework of the selected
 * editor. The first test opens a file that is in no project. The second test fills the backend's
 * project model view with a solution, two projects and the same file in each, and waits until the
 * file path index maps the file to both. It then clicks the context label to switch projects and
 * watches the backend's document key follow.
 */
package com.jetbrains.rider.editors

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.status.TextPanel
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectModelItem
import com.jetbrains.rider.model.RdProjectState
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionState
import com.jetbrains.rider.model.projectModelView
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.event.MouseEvent
import java.io.File

class ContextWidgetsTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun theStatusBarShowsTheProjectContextOfTheSelectedEditor() = withEditorSolution { solution ->
        val statusBar = onUiThread { WindowManager.getInstance().getStatusBar(solution.project)!! }
        val projectContext = statusBar.getWidget(ProjectContextWidget.ID) as ProjectContextWidget
        val targetFramework = statusBar.getWidget(TargetFrameworkIdWidget.ID) as TargetFrameworkIdWidget

        solution.open("A.cs", "class A {}")
        // A file in no project is shown as Misc Files, and the label's text ends with a space.
        assertEquals(onUiThread { (projectContext.component as TextPanel).text }, "Misc Files ")
        assertFalse(onUiThread { targetFramework.component.isVisible }, "a file without target frameworks to choose hides the target framework")
    }

    @Test(timeOut = 60_000)
    fun aFileInTwoProjectsSwitchesItsProjectContextFromTheStatusBar() = withEditorSolution { solution ->
        val file = File(solution.folder, "A.cs").apply { writeText("class A {}") }
        // The cast reaches the mutable map, so the test can fill in the backend's project model
        // itself.
        @Suppress("UNCHECKED_CAST") val items = solution.back.projectModelView.items as IMutableViewableMap<Int, RdProjectModelItem>
        fun project(name: String) = RdProjectDescriptor(RdProjectState.Ready, null, false, false, false, false, null, name, RdCustomLocation(File(solution.folder, "$name.csproj").path))
        fun source() = RdProjectFileDescriptor(false, null, null, null, "A.cs", RdCustomLocation(file.path))
        // Item 1 is the solution, items 2 and 3 are its projects, and items 4 and 5 are the same
        // A.cs under Lib and under Tests. Each item names its parent's key first.
        items[1] = RdProjectModelItem(null, RdSolutionDescriptor(RdSolutionState.Ready, 2, "App", RdCustomLocation(File(solution.folder, "App.sln").path)))
        items[2] = RdProjectModelItem(1, project("Lib"))
        items[3] = RdProjectModelItem(1, project("Tests"))
        items[4] = RdProjectModelItem(2, source())
        items[5] = RdProjectModelItem(3, source())
        // The widget can offer a choice only once the index knows both project items of the file.
        waitFor("the file in both projects") { onUiThread { FilePathIndex.getInstance(solution.project)[file]?.projectModelIds?.size } == 2 }
        val label = onUiThread { WindowManager.getInstance().getStatusBar(solution.project)!!.getWidget(ProjectContextWidget.ID) as ProjectContextWidget }.component as TextPanel

        solution.open("A.cs", "class A {}")
        // Lib is the context chosen when the file opens, and the backend's document key names its
        // item, 4.
        assertEquals(onUiThread { label.text }, "Lib ")
        waitFor("the document in Lib") { solution.back.editors.documents.keys.singleOrNull()?.projectModelElementId == 4 }

        // The mouse event is dispatched straight to the label at (1, 1) with a click count of 2.
        // It switches the context to Tests, and the backend's key follows to item 5.
        onUiThread { label.dispatchEvent(MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)) }
        assertEquals(onUiThread { label.text }, "Tests ")
        waitFor("the document in Tests") { solution.back.editors.documents.keys.singleOrNull()?.projectModelElementId == 5 }
    }
}
