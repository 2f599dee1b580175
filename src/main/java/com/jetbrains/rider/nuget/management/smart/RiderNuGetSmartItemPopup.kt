/*
 * The quick list of a package in the smart list: install the newest version, upgrade to it or
 * remove the package in the current context (one project, or every project for the solution),
 * then the package's links. Opening it counts as a use of the NuGet quick list.
 */
package com.jetbrains.rider.nuget.management.smart

import com.jetbrains.rider.model.RdNuGetProjects
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.nuget.RiderNuGetFacade
import com.jetbrains.rider.nuget.RiderNuGetProductivityFeaturesProvider
import com.jetbrains.rider.nuget.helpers.RiderNuGetLink
import com.jetbrains.rider.nuget.helpers.RiderNuGetOperation
import com.jetbrains.rider.ui.RiderUI
import javax.swing.JPopupMenu

class RiderNuGetSmartItemPopup(val facade: RiderNuGetFacade, val meta: RdNuGetSmartMetadata) : JPopupMenu() {
    init {
        RiderNuGetProductivityFeaturesProvider.Trigger.quickList()
        val installed = meta.installedVersions.firstOrNull() ?: ""
        val latest = meta.availableVersions.lastOrNull()?.version ?: ""
        val context = facade.contextProjectTitle
        val projects = RdNuGetProjects(facade.contextProjectIds)

        val newest = if (installed.isEmpty() || meta.canBeUpdated) RiderNuGetOperation.resolve(installed, latest) else null
        if (newest != null)
            add(RiderUI.menuItem(newest.getPlainTextDescription(meta.id, context), newest.icon) { facade.install(projects, meta.id, latest) })
        if (installed.isNotEmpty()) {
            val remove = RiderNuGetOperation.Remove
            add(RiderUI.menuItem(remove.getPlainTextDescription(meta.id, context), remove.icon) { facade.uninstall(projects, meta.id) })
        }
        val links = RiderNuGetLink.getLinks(meta)
        if (links.isNotEmpty() && componentCount > 0) addSeparator()
        links.forEach { add(it.toMenuItem()) }
    }
}
