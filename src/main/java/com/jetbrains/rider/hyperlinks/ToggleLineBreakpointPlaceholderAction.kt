/*
 * A one-shot action for the breakpoint placeholder on one line: it toggles a breakpoint there,
 * then ends the placeholder's lifetime.
 */
package com.jetbrains.rider.hyperlinks

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.xdebugger.XDebuggerUtil
import com.jetbrains.rider.util.lifetime.LifetimeDefinition

/** Click on the hover placeholder: toggles a breakpoint of the best type on its line and ends the placeholder. */
class ToggleLineBreakpointPlaceholderAction(private val line: Int, private val def: LifetimeDefinition) : AnAction() {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val editor = e.getData(CommonDataKeys.EDITOR) ?: return
        val file = FileDocumentManager.getInstance().getFile(editor.document) ?: return
        val util = XDebuggerUtil.getInstance()
        // When no breakpoint type fits this file and line, the action returns without toggling and
        // the placeholder stays.
        val type = util.getBestBreakpointTypeBy(file, line, project) ?: return
        util.toggleLineBreakpoint(project, type, file, line)
        // Reached only after a toggle, so every early return above leaves def unterminated.
        def.terminate()
    }
}
