/*
 * Console view that changes only how its editor is built. It uses an undo-free document in a
 * viewer editor with standard console setup and no horizontal scrollbar. Soft wraps are forced on,
 * so long lines wrap to the panel width instead of running off-screen.
 */
package com.jetbrains.rider.debugger.exception.view.console

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.impl.ConsoleViewUtil
import com.intellij.openapi.command.undo.UndoUtil
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.actions.AbstractToggleUseSoftWrapsAction
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.EditorFactoryImpl
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import javax.swing.ScrollPaneConstants

class WrappedConsoleViewImpl(project: Project,
                             scope: GlobalSearchScope,
                             viewer: Boolean,
                             usePredefinedMessageFilter: Boolean) : ConsoleViewImpl(project, scope, viewer, usePredefinedMessageFilter) {
    override fun doCreateConsoleEditor(): EditorEx {
        val editorFactory = EditorFactory.getInstance() as EditorFactoryImpl
        val createDocument = editorFactory.createDocument(true)
        // Disabling undo keeps console output out of undo history.
        UndoUtil.disableUndoFor(createDocument)
        val editor = editorFactory.createViewer(createDocument, project, EditorKind.UNTYPED) as EditorEx
        // With the horizontal scrollbar never shown, text past the right edge would be unreachable
        // without the soft wrapping enabled below.
        editor.scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        ConsoleViewUtil.setupConsoleEditor(editor, false, false)

        // Turns soft wraps on for this editor only, passing true as the enabled state.
        AbstractToggleUseSoftWrapsAction.toggleSoftWraps(editor, null, true)

        return editor
    }
}
