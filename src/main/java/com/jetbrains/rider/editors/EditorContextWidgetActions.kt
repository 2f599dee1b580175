/*
 * The entries of the editor context widgets' popups: each names one context and switches the
 * selected editor to it when chosen.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project

abstract class EditorContextWidgetAction(text: String) : AnAction(text) {
    abstract fun isEnabled(): Boolean

    abstract fun execute(project: Project, editor: Editor)

    override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = isEnabled()
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.getData(CommonDataKeys.PROJECT) ?: return
        val editor = e.getData(CommonDataKeys.EDITOR) ?: FileEditorManager.getInstance(project).selectedTextEditor ?: return
        execute(project, editor)
    }
}

/** Rebinds the editor to the project model id of another project that contains its file. */
class ChangeToSpecificProjectContextAction(val name: String, val pmId: Int, val widget: ProjectContextWidget, val currentPmId: Int) : EditorContextWidgetAction(name) {
    override fun isEnabled(): Boolean = pmId != currentPmId

    override fun execute(project: Project, editor: Editor) {
        TextControlHost.getInstance(project).ensureEditorIsBound(editor, pmId)
        widget.update()
    }
}
