/*
 * A project component that opens the Project View tool window the first time a project is opened.
 * After startup it reads a per-project flag from PropertiesComponent. If the flag is unset, it
 * shows the window and sets the flag, so later openings leave the window layout alone.
 */
package com.jetbrains.rider.projectView

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.util.idea.LifetimedProjectComponent

class ProjectViewActivator(project: Project, toolWindowManager: ToolWindowManager) : LifetimedProjectComponent(project)
{
    companion object { private const val IS_NOT_FIRST_RUN_KEY = "Rider.ProjectViewActivator.IsNotFirstRun" }

    init { // force project view to be shown on a fresh startup
        val propertyStorage  = PropertiesComponent.getInstance(project)

        // Runs as a post-startup activity, after startup has finished. The flag is set even when
        // no Project View tool window is found.
        StartupManager.getInstance(project).registerPostStartupActivity(java.lang.Runnable {
                if (!propertyStorage.getBoolean(IS_NOT_FIRST_RUN_KEY, false)) {
                    val toolWindow = toolWindowManager.getToolWindow(ToolWindowId.PROJECT_VIEW)
                    toolWindow?.show(null)

                    propertyStorage.setValue(IS_NOT_FIRST_RUN_KEY, true)
                }
        })
    }
}
