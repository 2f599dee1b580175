/*
 * Toolbar action that asks for a new name and requests a clone of the profile currently selected
 * on the cleanup page. It is enabled only while the data context carries a current profile.
 */
package com.jetbrains.rider.settings.codeCleanup

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.model.CodeCleanupOptionsPageContent
import com.jetbrains.rider.model.CodeCleanupProfileCloneRequest
import com.jetbrains.rider.util.reactive.valueOrThrow

internal class CloneProfileAction(private val viewModel: CodeCleanupOptionsPageContent) :
  AnAction("Clone", null, AllIcons.Actions.Copy) {

  override fun actionPerformed(e: AnActionEvent) {
    CodeCleanupOptionsPageController.CURRENT_PROFILE.getData(e.dataContext)?.let {
      // valueOrThrow requires the profile name to be set here.
      val currentName = it.profileName.valueOrThrow
      val profileNameDialog = CodeCleanupProfileNameDialog("Clone \"$currentName\" profile", currentName, viewModel)
      val result = profileNameDialog.showAndGet()
      val newName = profileNameDialog.name

      // Cancelling or leaving the name empty sends nothing; otherwise the backend gets the source
      // uid and the new name.
      if (result && newName.isNotEmpty()) {
        viewModel.cloneProfile.fire(CodeCleanupProfileCloneRequest(it.uid, newName))
      }
    }
  }

  override fun update(e: AnActionEvent) {
    val profile = CodeCleanupOptionsPageController.CURRENT_PROFILE.getData(e.dataContext)
    e.presentation.setEnabled(profile != null)
  }
}
