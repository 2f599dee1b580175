/*
 * Toolbar action that renames the current cleanup profile through a name dialog; it is enabled
 * only when a profile is current and that profile is not read-only.
 */
package com.jetbrains.rider.settings.codeCleanup

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.model.CodeCleanupOptionsPageContent
import com.jetbrains.rider.util.reactive.valueOrThrow

class RenameProfileAction(private val viewModel: CodeCleanupOptionsPageContent) : AnAction("Rename",null, AllIcons.General.EditItemInSection) {

    override fun update(e: AnActionEvent) {
        val currentProfile = CodeCleanupOptionsPageController.CURRENT_PROFILE.getData(e.dataContext)
        e.presentation.isEnabled = currentProfile != null && !currentProfile.isReadOnly
    }

    override fun actionPerformed(e: AnActionEvent) {
        val currentProfile = CodeCleanupOptionsPageController.CURRENT_PROFILE.getData(e.dataContext)
        if (currentProfile != null)
        {
            // The current name serves as both the dialog title and the starting text, and the view
            // model is passed to the dialog as well.
            val currentName = currentProfile.profileName.valueOrThrow
            val dialog = CodeCleanupProfileNameDialog("Rename \"$currentName\" profile", currentName, viewModel)
            val ok = dialog.showAndGet()
            val name = dialog.name
            // The new name is applied only on OK with a non-empty name, so cancelling or clearing
            // the field leaves the profile unchanged.
            if (ok && name.isNotEmpty()) currentProfile.profileName.set(name)

        }
    }
}
