package com.jetbrains.rider.debugger.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project

/** Opens the debugger settings, where debugging of external (decompiled) code is switched on or off. */
class RiderExternalSourceDebugAction(private val project: Project) : AnAction("Settings", "Debugger settings", null) {
    override fun actionPerformed(e: AnActionEvent?) {
        ShowSettingsUtil.getInstance().showSettingsDialog(project, SETTINGS_PAGE)
    }

    companion object {
        const val SETTINGS_PAGE = "Debugger"
    }
}
