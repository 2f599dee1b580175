/*
 * Decides whether the choose-item action is enabled for completion lookups. Its own rules apply
 * only to F# and F# Script files. Every other language, and a missing PSI file, goes to the
 * standard handler.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.actions.ChooseItemAction
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor

class RiderHandler(private val focusedOnly: Boolean, private val finishingChar: Char) : ChooseItemAction.Handler(focusedOnly, finishingChar) {
    override fun isEnabled(editor: Editor, dataContext: DataContext): Boolean {
        val psiFile = CommonDataKeys.PSI_FILE.getData(dataContext)
        val language = psiFile?.language

        if (language?.id != "F#" && language?.id != "F# Script") {
            return super.isEnabled(editor, dataContext)
        }

        val lookup = LookupManager.getActiveLookup(editor) as LookupImpl? ?: return false
        if (!lookup.isAvailableToUser) {
            return false
        }

        // In focused-only mode, an unfocused lookup is refused while a live template is being
        // edited.
        if (focusedOnly && lookup.focusDegree == LookupImpl.FocusDegree.UNFOCUSED && TemplateManagerImpl.getTemplateState(editor) != null) {
            return false
        }

        // Tab completes only when the lookup has items; any other finishing character is accepted.
        if (finishingChar == '\t') {
            return !lookup.items.isEmpty()
        }

        return true
    }
}
