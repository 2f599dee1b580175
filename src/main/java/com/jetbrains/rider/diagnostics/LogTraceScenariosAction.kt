/*
 * Opens the dialog that chooses which scenarios log at trace level.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

class LogTraceScenariosAction : AnAction("Log Trace Scenarios..."), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        LogTraceScenariosDialog(e.project ?: return).show()
    }
}
