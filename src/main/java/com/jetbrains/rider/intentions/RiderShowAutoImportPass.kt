/*
 * The auto-import pass for files whose imports the backend offers: when the backend has a popup
 * action model for the editor, a question hint names its actions and asks to run its auto-import.
 */
package com.jetbrains.rider.intentions

import com.intellij.codeHighlighting.TextEditorHighlightingPass
import com.intellij.codeInsight.hint.HintManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.services.UiContextManager

class RiderShowAutoImportPass(private val uiContextManager: UiContextManager,
                              private val intentionsState: RiderIntentionsState,
                              private val iconHost: IconHost,
                              project: Project,
                              private val editor: Editor) : TextEditorHighlightingPass(project, editor.document) {
    companion object {
        private val logger = Logger.getInstance(RiderShowAutoImportPass::class.java)

        fun showAutoImport(intentionsState: RiderIntentionsState, editor: Editor, uiContextManager: UiContextManager, iconHost: IconHost) {
            val model = intentionsState.popupActionModel.value ?: return
            val offset = editor.caretModel.offset
            HintManager.getInstance().showQuestionHint(editor, "${model.actions.joinToString(", ")}?", offset, offset, RiderQuestionAction(logger, editor))
        }
    }

    override fun doCollectInformation(progress: ProgressIndicator) {}

    override fun doApplyInformationToEditor() = showAutoImport(intentionsState, editor, uiContextManager, iconHost)
}
