/*
 * Sets how the platform's Enter processing continues before the line break is inserted.
 * preprocessEnter maps the outcome of frontendUpdate for the TEXT_CONTROL_ENTER id to a delegate
 * result and logs that choice. postProcessEnter adds nothing.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiFile
import com.jetbrains.rider.actions.RiderActions
import com.jetbrains.rider.actions.base.RiderFrontendActionUpdateTrait

class RiderEnterHandlerDelegate : EnterHandlerDelegate, RiderFrontendActionUpdateTrait {
    override fun preprocessEnter(file: PsiFile, editor: Editor, caretOffset: Ref<Int>, caretAdvance: Ref<Int>, dataContext: DataContext, originalHandler: EditorActionHandler?): EnterHandlerDelegate.Result {

        // A true result gives DefaultForceIndent; false gives Continue, so other delegates and
        // default processing go on.
        val result = if (frontendUpdate(RiderActions.TEXT_CONTROL_ENTER, dataContext))
            EnterHandlerDelegate.Result.DefaultForceIndent
        else
            EnterHandlerDelegate.Result.Continue

        Logger.getInstance(RiderEnterHandlerDelegate::class.java).info("Enter is handled in RiderEnterHandlerDelegate: $result")
        return result
    }

    override fun postProcessEnter(file: PsiFile, editor: Editor, dataContext: DataContext): EnterHandlerDelegate.Result {
        // Does no post-processing and always lets the delegate chain continue.
        return EnterHandlerDelegate.Result.Continue
    }
}
