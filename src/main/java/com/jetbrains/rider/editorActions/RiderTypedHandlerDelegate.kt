/*
 * Decides, for each typed character, whether the completion popup is scheduled, and routes the
 * before-typing and selection-removal hooks to a per-project RiderTypeHandlerManager. For
 * languages with generic Rider support, checkAutoPopup always returns STOP, so the default popup
 * logic never runs for them. In those languages it schedules the popup itself only after a '.' or
 * a letter that does not follow a digit. The other two hooks use the default behaviour when the
 * project has no manager component.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.rider.completion.getTypedChar
import com.jetbrains.rider.intentions.RiderAutoPopupSupport

class RiderTypedHandlerDelegate : TypedHandlerDelegate() {

    private val logger: Logger = Logger.getInstance(RiderTypedHandlerDelegate::class.java)

    override fun checkAutoPopup(charTyped: Char, project: Project, editor: Editor, file: PsiFile): Result {
        if (RiderAutoPopupSupport.hasGenericRiderSupport(file.language)) {
            // prevChar may be null; a null value blocks the '.' popup below but still allows the
            // letter popup.
            val prevChar = editor.getTypedChar(editor.caretModel.offset - 1, editor.caretModel.offset)

            // No popup when typing right after a digit, e.g. inside a numeric literal
            if (charTyped == '.' && prevChar?.isDigit() == false)
            {
                logger.trace("scheduling autoPopup on frontend after '.'")
                AutoPopupController.getInstance(project).scheduleAutoPopup(editor)
                return Result.STOP
            }
            // Example: typing 'x' right after '1' gives prevChar '1', so no popup; after a space,
            // or with a null prevChar, the popup is scheduled.
            if (charTyped.isLetter() && prevChar?.isDigit() != true) {
                logger.trace { "scheduling autoPopup on frontend after '$charTyped'" }
                AutoPopupController.getInstance(project).scheduleAutoPopup(editor)
                return Result.STOP
            }
            // Any other character in these languages still returns STOP, which suppresses the
            // default popup logic.
            return Result.STOP
        }
        else if (RiderAutoPopupSupport.frontendDisabled(file.language)) { return Result.STOP }
        return super.checkAutoPopup(charTyped, project, editor, file)
    }

    override fun beforeSelectionRemoved(c: Char, project: Project, editor: Editor, file: PsiFile): Result {
        // The manager's result is returned as is; without the component, the default delegate
        // result applies.
        val typeHandlerManager = project.getComponent(RiderTypeHandlerManager::class.java)
        if (typeHandlerManager != null) {
            return typeHandlerManager.beforeSelectionRemoved(c, editor, file)
        }

        return super.beforeSelectionRemoved(c, project, editor, file)
    }

    override fun beforeCharTyped(c: Char, project: Project, editor: Editor, file: PsiFile, fileType: FileType): Result {
        val typeHandlerManager = project.getComponent(RiderTypeHandlerManager::class.java)
        if (typeHandlerManager != null) {
            return typeHandlerManager.beforeCharTyped(c, editor, file)
        }

        return super.beforeCharTyped(c, project, editor, file, fileType)
    }
}
