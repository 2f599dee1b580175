package com.jetbrains.rider.editors

import com.intellij.idea.TestApplication
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.status.TextPanel
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class ContextWidgetsTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun theStatusBarShowsTheProjectContextOfTheSelectedEditor() = withEditorSolution { solution ->
        val statusBar = onUi { WindowManager.getInstance().getStatusBar(solution.project)!! }
        val projectContext = statusBar.getWidget(ProjectContextWidget.ID) as ProjectContextWidget
        val targetFramework = statusBar.getWidget(TargetFrameworkIdWidget.ID) as TargetFrameworkIdWidget

        solution.open("A.cs", "class A {}")
        assertEquals(onUi { (projectContext.component as TextPanel).text }, "Misc Files ")
        assertFalse(onUi { targetFramework.component.isVisible }, "a file without target frameworks to choose hides the target framework")
    }
}
