/*
 * Menu action that opens the special-paths dialog for the current project. It is shown only where
 * revealing a file path is supported, and does nothing when invoked without a project.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.ide.actions.ShowFilePathAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

class BrowseSpecialPathsAction : AnAction(), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project
        if (project != null)
            BrowseSpecialPathsDialog(project).show()
    }

    override fun update(e: AnActionEvent) {
        val presentation = e.presentation
        presentation.isVisible = ShowFilePathAction.isSupported()
        presentation.text = BrowseSpecialPathsDialog.dialogTitle
    }
}
