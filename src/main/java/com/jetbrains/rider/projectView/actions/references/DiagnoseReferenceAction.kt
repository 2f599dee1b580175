/*
 * Adds a project-view action that shows a diagnostic message for the selected reference node.
 * getDiagnosticInfo takes the text and dialog title from the node's descriptor kind. update uses
 * that lookup to decide visibility, and actionPerformed repeats it and shows the text in an info
 * dialog.
 */
package com.jetbrains.rider.projectView.actions.references

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.ui.Messages
import com.jetbrains.rider.model.RdAssemblyReferenceDescriptor
import com.jetbrains.rider.model.RdUnresolvedReferenceDescriptor
import com.jetbrains.rider.projectView.actions.getProjectModelNodeForAction
import com.jetbrains.rider.projectView.actions.isProjectModelReady

class DiagnoseReferenceAction : AnAction("Diagnose Reference..."), DumbAware {
    override fun actionPerformed(e: AnActionEvent?) {
        val context = e?.dataContext ?: return
        val project = e.project ?: return
        val (text, title) = getDiagnosticInfo(context) ?: return
        // An unresolved reason or link warning can itself be null, which means there is nothing to
        // report, so no dialog opens.
        if (text == null) return
        Messages.showInfoMessage(project, text, title)
    }

    override fun update(e: AnActionEvent?) {
        val context = e?.dataContext ?: return
        val project = e.project ?: return
        val presentation = e.presentation
        presentation.isEnabled = isProjectModelReady(project)
        // Visibility needs a non-null message, while the enabled state follows model readiness on
        // its own, so the item can show greyed out.
        presentation.isVisible = getDiagnosticInfo(context)?.first != null
    }

    private fun getDiagnosticInfo(context: DataContext): Pair<String?, String>? {
        val node = getProjectModelNodeForAction(context) ?: return null
        val descriptor = node.descriptor ?: return null
        return when(descriptor) {
            is RdUnresolvedReferenceDescriptor ->
                descriptor.reason to "Unresolved Reference Diagnostics"
            is RdAssemblyReferenceDescriptor ->
                descriptor.linkWarning to "Reference Diagnostics"
            else -> null
        }
    }
}
