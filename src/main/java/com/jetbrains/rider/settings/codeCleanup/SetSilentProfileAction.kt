/*
 * Toolbar action that marks the current cleanup profile as the default for silent cleanup; it is
 * disabled when no profile is current or when that profile already has the flag.
 */
package com.jetbrains.rider.settings.codeCleanup

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.util.reactive.valueOrThrow

class SetSilentProfileAction : AnAction("Set as default for silent cleanup",null, AllIcons.General.TodoDefault) {

    override fun update(e: AnActionEvent) {
        val currentProfile = CodeCleanupOptionsPageController.CURRENT_PROFILE.getData(e.dataContext)
        e.presentation.isEnabled = currentProfile != null && !currentProfile.isDefaultFroSilentCleanup.valueOrThrow
    }

    override fun actionPerformed(e: AnActionEvent) {
        val currentProfile = CodeCleanupOptionsPageController.CURRENT_PROFILE.getData(e.dataContext)
        if (currentProfile != null)
        {
            // This only sets the flag on this profile to true, and nothing here clears it on any
            // other profile.
            currentProfile.isDefaultFroSilentCleanup.set(true)
        }
    }
}
