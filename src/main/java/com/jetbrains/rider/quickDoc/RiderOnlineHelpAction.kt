/*
 * Declares an action override whose frontend update check passes only when the data context holds
 * an editor whose language is C# or VB.
 */
package com.jetbrains.rider.quickDoc

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rider.actions.base.RiderActionOverride
import com.jetbrains.rider.ideaInterop.fileTypes.csharp.CSharpLanguage
import com.jetbrains.rider.ideaInterop.fileTypes.vb.VbLanguage
import com.jetbrains.rider.util.idea.language

class RiderOnlineHelpAction: RiderActionOverride("RiderOnlineHelp", "ContextHelp", "rider.context.help") {
  override fun frontendUpdate(actionId: String, dataContext: DataContext?): Boolean {
    val editor = dataContext?.getData(CommonDataKeys.EDITOR)
    // A null data context or a missing editor leaves language null, which matches neither
    // language, so the check returns false.
    val language = dataContext?.let { if (editor != null) editor.language else null }
    return language == CSharpLanguage || language == VbLanguage
  }
}
