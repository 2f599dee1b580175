/*
 * Toolbar action that opens the last build's log file in an editor. update reads the project's
 * BuildHost and enables the action only when a log path exists and no build is running.
 * actionPerformed then opens that path through the local file system.
 */
package com.jetbrains.rider.build

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.vfs.LocalFileSystem

class ViewBuildLogFileAction : DumbAwareAction() {

  override fun update(e: AnActionEvent?) {
    if (e == null) return
    val project = e.project ?: run {
      e.presentation.isEnabled = false
      return
    }

    e.presentation.icon = AllIcons.Actions.ShowViewer
    val buildHost = project.getComponent(BuildHost::class.java)
      ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container $project")
    // An empty log path means no log was written, so the disabled text points to the setting that
    // writes one.
    val haveLog = buildHost.ready.value && !buildHost.building.value && buildHost.lastBuildLog.value.isNotEmpty()
    e.presentation.isEnabled = haveLog
    if (haveLog) {
      e.presentation.description = "Open log file"
      e.presentation.text = "Open log file"
    } else {
      e.presentation.description = "Open log file"
      e.presentation.text = "Open log file (\"Write log to file\" in settings is required)"
    }
  }

  override fun actionPerformed(e: AnActionEvent?) {
    if (e == null) return
    val project = e.project ?: return
    val buildHost = project.getComponent(BuildHost::class.java)
      ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container $project")
    val file = buildHost.lastBuildLog.value
    if (file.isEmpty()) return

    // If no file exists at the stored path, the action ends silently, as it does for an empty path
    // above.
    val logFile = LocalFileSystem.getInstance().findFileByPath(file) ?: return

    val fileEditorManager = project.getComponent(FileEditorManager::class.java)
      ?: throw IllegalStateException("Component ${FileEditorManager::class.java} not found in container $project")
    // Opens the log with focus, reusing an editor if the file is already open.
    fileEditorManager.openFile(logFile, true, true)
  }

}
