/*
 * Action labelled "Add New Source..." that update shows only when a project is open and always
 * leaves disabled.
 */
package com.jetbrains.rider.nuget.configs

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

class RiderNuGetSourceAddNewAction : DumbAwareAction(DefaultText) {
    companion object{
        val DefaultText ="Add New Source..."
    }

    override fun actionPerformed(e: AnActionEvent) {
    }

    override fun update(e: AnActionEvent) {
        e.presentation.isEnabledAndVisible = e.project != null
        e.presentation.isEnabled = false
    }
}
