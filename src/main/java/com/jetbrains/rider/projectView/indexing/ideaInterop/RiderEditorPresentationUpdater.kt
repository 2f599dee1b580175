/*
 * Refreshes the presentation of every open editor tab when the project model view reports an
 * added, removed or updated node, and once when the content model store finishes initializing. The
 * signal handlers set a shared dirty flag and ask the request updater to run updateOpenEditors.
 */
package com.jetbrains.rider.projectView.indexing.ideaInterop

import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.ProjectModelViewTransactions
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelStore
import com.jetbrains.rider.util.idea.LifetimedComponent
import com.jetbrains.rider.util.idea.application

class RiderEditorPresentationUpdater(
  private val project: Project,
  viewHost: ProjectModelViewHost,
  contentModelStore: ContentModelStore,
  transactions: ProjectModelViewTransactions
): LifetimedComponent(project) {

  /**
   * This dirty flag is shared by the handlers and updateOpenEditors. A refresh only happens while
   * it is set.
   */
  private var shouldUpdate = false
  private val requestUpdater: ProjectModelViewTransactions.RequestUpdater

  init {
    viewHost.addSignal.advise(componentLifetime) { scheduleUpdate() }
    viewHost.removeSignal.advise(componentLifetime) { scheduleUpdate() }
    viewHost.updateSignal.advise(componentLifetime) { scheduleUpdate() }
    requestUpdater = transactions.createRequestUpdater("EditorPresentationUpdater") { updateOpenEditors() }
    contentModelStore.initialized.advise(componentLifetime) {
      shouldUpdate = true
      updateOpenEditors()
    }
  }

  private fun scheduleUpdate() {
    application.assertIsDispatchThread()
    shouldUpdate = true
    requestUpdater.requestUpdate()
  }

  private fun updateOpenEditors() {
    // The flag is cleared before the loop, so a later callback with no new signal does nothing.
    // Nothing runs for a disposed project.
    if (!project.isDisposed && shouldUpdate) {
      shouldUpdate = false
      val fileEditorManager = FileEditorManagerEx.getInstanceEx(project)
      for (file in fileEditorManager.openFiles) {
        fileEditorManager.updateFilePresentation(file)
      }
    }
  }
}
