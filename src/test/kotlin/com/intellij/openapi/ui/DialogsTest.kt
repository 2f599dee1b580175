/*
 * Checks the NuGet upgrade-all flow end to end. The backend side, played in the test, reports one
 * installed package in project 7 and a newer remote version, and the test waits until the
 * front-end facade sees an update. It then starts upgrade-all on the event thread, clicks Upgrade
 * in the dialog that appears, and checks that the single install request sent to the backend
 * carries the newer version.
 */
package com.intellij.openapi.ui

import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.RdNuGetInstallRequest
import com.jetbrains.rider.model.RdNuGetPackageIdentity
import com.jetbrains.rider.model.RdNuGetProjectInfo
import com.jetbrains.rider.model.RdNuGetRemoteVersion
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.nuGetHost
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openSolution
import com.jetbrains.rider.protocol.RdDispatcher
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Window
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JButton
import javax.swing.SwingUtilities

class DialogsTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun upgradeAllSendsTheUpgradesConfirmedInItsDialog() = TestApplication.boot().let { WiredProtocols { RdDispatcher(it) } }.use { wire ->
        val (project, backSolution) = wire.openSolution(boot = false)
        val facade = RiderNuGetHost.getInstance(project).facade
        val requests = CopyOnWriteArrayList<RdNuGetInstallRequest>()
        // Install requests from the front end are collected here while the test thread polls for
        // them.
        backSolution.nuGetHost.nuGetOperator.install.advise(wire.lifetime) { requests.add(it) }
        // Project 7 is made the context before its info is published, so the context-scoped checks
        // below look at that project.
        facade.host.contextProjectId.set(7)
        backSolution.nuGetHost.projectInfos[7] = RdNuGetProjectInfo(listOf(RdNuGetPackageIdentity("Newtonsoft.Json", "12.0.3")))
        backSolution.nuGetHost.foundPackages.set(listOf(RdNuGetSmartMetadata("Newtonsoft.Json", RdNuGetPackageIdentity("Newtonsoft.Json", "12.0.3"),
            null, null, null, true, listOf("12.0.3"), listOf(RdNuGetRemoteVersion("nuget.org", "13.0.1")))))
        waitFor("the backend's packages") { facade.hasUpdatesInContext() && facade.getProjectInfoById(7).packages.isNotEmpty() }

        // Uses invokeLater rather than invokeAndWait because the call shows a dialog and would
        // block the test until that dialog closed.
        SwingUtilities.invokeLater { facade.upgradeAllInContext(true) }
        var dialog: Window? = null
        // The dialog is found by its Upgrade button, not by its title.
        waitFor("the upgrade dialog") { dialog = Window.getWindows().firstOrNull { it.isShowing && find<JButton>(it) { b -> b.text == "Upgrade" } != null }; dialog != null }
        SwingUtilities.invokeAndWait { find<JButton>(dialog) { it.text == "Upgrade" }!!.doClick() }
        waitFor("the upgrade request") { requests.isNotEmpty() }
        // Version 12.0.3 is installed and 13.0.1 is offered on nuget.org, so the one sub-request
        // must name 13.0.1.
        assertEquals(requests.single().subRequests.single().packageVersion, "13.0.1")
    }
}
