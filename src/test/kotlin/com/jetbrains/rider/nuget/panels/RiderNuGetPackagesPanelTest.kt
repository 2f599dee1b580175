package com.jetbrains.rider.nuget.panels

import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.RdNuGetInstallRequest
import com.jetbrains.rider.model.RdNuGetPackageIdentity
import com.jetbrains.rider.model.RdNuGetRemoteVersion
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.nuGetHost
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.model.wireSolution
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.nuget.management.smart.RiderNuGetSmartItem
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.nio.file.Files
import javax.swing.SwingUtilities

class RiderNuGetPackagesPanelTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun backendPackagesAreListedAndApplyInstallsTheChosenVersionInTheContextProject() = WiredProtocols().use { wire ->
        TestApplication.boot()
        val project = TestApplication.openProject(Files.createTempDirectory("nuget").toFile())
        val backSolution = Solution(RdOpenExistingSolution("/work/Demo.sln", false))
        wire.wireSolution(project, backSolution)

        val facade = RiderNuGetHost.getInstance(project).facade
        val requests = ArrayList<RdNuGetInstallRequest>()
        backSolution.nuGetHost.nuGetOperator.install.advise(wire.lifetime) { requests.add(it) }
        facade.host.contextProjectId.set(7)

        var panel: RiderNuGetPackagesPanel? = null
        SwingUtilities.invokeAndWait { panel = RiderNuGetPackagesPanel(facade).also { it.content } }
        val json = RdNuGetSmartMetadata("Newtonsoft.Json", RdNuGetPackageIdentity("Newtonsoft.Json", "13.0.1"), null, null, null, false,
            emptyList(), listOf(RdNuGetRemoteVersion("nuget.org", "12.0.3"), RdNuGetRemoteVersion("nuget.org", "13.0.1")))
        backSolution.nuGetHost.foundPackages.set(listOf(json))
        waitFor("the list") { panel!!.list.packageItems.isNotEmpty() }

        SwingUtilities.invokeAndWait {
            val item = panel!!.list.packageItems.single()
            assertEquals((item as RiderNuGetSmartItem.Package).meta.id, "Newtonsoft.Json")
            assertEquals(panel!!.list.availableHeader.title, "Available Packages (Top 1)")
            panel!!.choose(item.meta)
            panel!!.chosenVersionView.versionsComboBox.selectedItem = "12.0.3"
            panel!!.apply()
        }
        waitFor("the install request") { requests.isNotEmpty() }
        val one = requests.single().subRequests.single()
        assertEquals(listOf(one.projectId, one.packageId, one.packageVersion), listOf(7, "Newtonsoft.Json", "12.0.3"))
    }
}
