/*
 * Provides a shared base for bulk-upgrade actions. update finds the project's NuGet facade and
 * enables the action only when the facade is not busy and the subclass's isEnabled check passes.
 * It then sets the text and description from getCurrentTitle, which returns the constructor text
 * unless a subclass overrides it.
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.getComponent
import com.jetbrains.rider.nuget.RiderNuGetFacade
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.nuget.helpers.RiderNuGetIcons

abstract class RiderNuGetBulkUpgradeActionBase(private val defaultText: String) : AnAction(defaultText, defaultText, RiderNuGetIcons.bulkUpgrade) {
    protected fun getFacade(e: AnActionEvent?) : RiderNuGetFacade? {
        return e?.project?.getComponent<RiderNuGetHost>()?.facade
    }

    protected abstract fun isEnabled(facade: RiderNuGetFacade): Boolean
    protected open fun getCurrentTitle(facade: RiderNuGetFacade) = defaultText

    override fun update(e: AnActionEvent?) {
        // With no event, project or host component, update returns early and leaves the
        // presentation as it was, so e!! below cannot fail.
        val facade = getFacade(e) ?: return

        e!!.presentation.apply {
            isEnabled = !facade.isBusyRightNow && isEnabled(facade)

            text = getCurrentTitle(facade)
            description = getCurrentTitle(facade)
        }
    }
}
