/*
 * A bulk-upgrade action scoped to the current context. It is enabled only when the facade reports
 * updates in context and is titled with the facade's contextProjectTitle. When run, it calls
 * upgradeAllInContext(true).
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.nuget.RiderNuGetFacade

class RiderNuGetUpgradeAllInContextAction : RiderNuGetBulkUpgradeActionBase("Upgrade all packages in context") {
    companion object {
        /**
         * The !! calls throw if no action is registered under this class's simple name.
         */
        val instance: AnAction get() = ActionManager.getInstance().getAction(RiderNuGetUpgradeAllInContextAction::class.simpleName!!)!!
    }

    override fun actionPerformed(e: AnActionEvent?) {
        getFacade(e)?.upgradeAllInContext(true)
    }

    override fun isEnabled(facade: RiderNuGetFacade) = facade.hasUpdatesInContext()

    override fun getCurrentTitle(facade: RiderNuGetFacade) = "Upgrade all packages in ${facade.contextProjectTitle}"
}
