/*
 * Makes an action available only when the data context holds a virtual file, a PSI file and a
 * caret, and the language at the caret offset passes RiderHighlightingSupport.isAvailable.
 */
package com.jetbrains.rider.daemon.actions

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rider.actions.base.RiderActionTrait
import com.jetbrains.rider.daemon.RiderHighlightingSupport

interface DaemonDependantAction : RiderActionTrait {

    override fun update(d: DataContext?): Boolean {
        if (d == null)
            return false
        if (CommonDataKeys.VIRTUAL_FILE.getData(d) == null)
            return false

        val file = CommonDataKeys.PSI_FILE.getData(d) ?: return false
        val caret = CommonDataKeys.CARET.getData(d) ?: return false

        // The caret offset picks the language, so in a file that mixes languages the result
        // depends on where the caret sits.
        val language = PsiUtilCore.getLanguageAtOffset(file, caret.offset)
        return RiderHighlightingSupport.isAvailable(language)
    }
}
