package com.jetbrains.rider.debugger

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.jetbrains.rider.util.idea.application

private const val ELEVATION_TITLE = "Elevation Required"

/** Shows the elevation dialog when starting a process failed because the process needs elevation. */
fun showElevationDialogIfNeeded(e: Throwable, project: Project) {
    val needsElevation = generateSequence(e) { it.cause }.any { it.message?.let { m -> m.contains("error=740") || m.contains("requires elevation") } == true }
    if (needsElevation) application.invokeLater {
        Messages.showWarningDialog(project, "The process requires elevation. Restart the IDE as administrator to run it.", ELEVATION_TITLE)
    }
}

/** Tells the user that attaching to the chosen process needs the IDE to run elevated. */
fun showElevationDialogForDebug(project: Project) {
    application.invokeLater {
        Messages.showWarningDialog(project, "Debugging this process requires elevation. Restart the IDE as administrator to attach to it.", ELEVATION_TITLE)
    }
}
