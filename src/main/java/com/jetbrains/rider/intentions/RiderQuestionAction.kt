/*
 * A QuestionAction that triggers the backend RiderAutoImport action through the editor's data
 * context. Only an EditorEx supplies that context.
 */
package com.jetbrains.rider.intentions

import com.intellij.codeInsight.hint.QuestionAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.jetbrains.rider.actions.base.RiderBackendActionExecuteTrait

class RiderQuestionAction(private val logger: Logger, private val editor: Editor) : QuestionAction, RiderBackendActionExecuteTrait {
    override fun execute(): Boolean {
        val context: DataContext? = (editor as? EditorEx)?.dataContext
        if (context != null) {
            backendActionPerformed("RiderAutoImport", "RiderAutoImport", context)
        }
        else {
            // Any other editor type runs nothing and only logs.
            logger.error("Unexpected editor type.")
        }
        // Reports true in both branches, even when no action was run.
        return true
    }
}
