package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager

/** Follows a link of a template diagnostic: a web address opens in the browser, else the settings page of that name. */
object DiagnosticsHelper {
    fun showConfigDialog(uri: String, text: String?) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) BrowserUtil.browse(uri)
        else ShowSettingsUtil.getInstance().showSettingsDialog(ProjectManager.getInstance().defaultProject, uri)
    }
}
