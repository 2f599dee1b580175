/*
 * Base for restore actions: each subclass fixes an RdNuGetRestoreStrategy, which actionPerformed
 * passes to the facade's restore together with RiderNuGetConstants.forceMode. update disables the
 * action while the facade reports busy.
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.getComponent
import com.jetbrains.rider.model.RdNuGetRestoreStrategy
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.nuget.helpers.RiderNuGetConstants
import com.jetbrains.rider.nuget.helpers.RiderNuGetIcons

abstract class RiderNuGetRestoreActionBase(text: String, description: String, val strategy: RdNuGetRestoreStrategy) : AnAction(text, description, RiderNuGetIcons.restore) {
    override fun actionPerformed(e: AnActionEvent?) {
        // Every step is null-safe, so a missing event, project or host makes the action do
        // nothing.
        e?.project?.getComponent<RiderNuGetHost>()?.facade?.restore(RiderNuGetConstants.forceMode, strategy)
    }

    override fun update(e: AnActionEvent?) {
        // Without an event or project the presentation keeps its previous enabled state.
        if (e == null || e.project == null) return

        //no value for isBusy yet counts as busy
        val isBusy = e.project!!.getComponent<RiderNuGetHost>().facade.isBusy.valueOrNull ?: true

        e.presentation.isEnabled = !isBusy
    }
}
