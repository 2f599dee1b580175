package com.jetbrains.rider.nuget.panels

import com.intellij.idea.IdeaApplication
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.ui.HyperlinkLabel
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.RdNuGetInstallRequest
import com.jetbrains.rider.model.RdNuGetLogLevel
import com.jetbrains.rider.model.RdNuGetLogMessage
import com.jetbrains.rider.model.RdNuGetPackageIdentity
import com.jetbrains.rider.model.RdNuGetRemoteVersion
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.model.RdNuGetTargetPackageDetails
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.nuGetHost
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.nuget.RiderNuGetFacade
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.nuget.RiderNuGetToolWindowFactory
import com.jetbrains.rider.nuget.management.smart.RiderNuGetSmartList
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.nuget.management.smart.RiderNuGetSmartItem
import com.jetbrains.rider.settings.findComponent
import com.jetbrains.rider.settings.openSolution
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Component
import java.awt.Container
import java.net.URI
import javax.swing.JTextArea
import javax.swing.SwingUtilities

class RiderNuGetPackagesPanelTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    private val json = RdNuGetSmartMetadata("Newtonsoft.Json", RdNuGetPackageIdentity("Newtonsoft.Json", "13.0.1"), null, null, null, false,
        emptyList(), listOf(RdNuGetRemoteVersion("nuget.org", "12.0.3"), RdNuGetRemoteVersion("nuget.org", "13.0.1")))

    @Test
    fun backendPackagesAreListedAndApplyInstallsTheChosenVersionInTheContextProject() {
        onSolution { wire, backSolution, facade ->
            val requests = ArrayList<RdNuGetInstallRequest>()
            backSolution.nuGetHost.nuGetOperator.install.advise(wire.lifetime) { requests.add(it) }
            facade.host.contextProjectId.set(7)

            var panel: RiderNuGetPackagesPanel? = null
            SwingUtilities.invokeAndWait { panel = RiderNuGetPackagesPanel(facade).also { it.content } }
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

    @Test
    fun inTheToolWindowTheListGetsItsShareOfTheTabAndShowsAnUpgradeWhole() {
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val (project, backSolution) = wire.openSolution(boot = false)
            val frame = IdeaApplication.getInstance().frame
            onUiThread { frame.setSize(1500, 900); RiderNuGetToolWindowFactory.showToolWindow(project) {} }
            backSolution.nuGetHost.foundPackages.set(listOf(json.copy(canBeUpdated = true, installedVersions = listOf("12.0.3"))))
            val list = { onUiThread { find<RiderNuGetSmartList>(frame)?.takeIf { it.isShowing && it.model.size > 0 } } }
            waitFor("the list in the tool window") { list() != null }
            waitFor("the list's rows shown whole") { onUiThread { list()!!.let { it.visibleRect.width >= it.preferredSize.width && it.width >= frame.width / 3 } } }
        }
    }

    @Test
    fun chosenPackageShowsTheLinksOfTheBackendsDetailsWithTheLoadedLicenceTitle() {
        onSolution { _, backSolution, facade ->
            var panel: RiderNuGetPackagesPanel? = null
            SwingUtilities.invokeAndWait { panel = RiderNuGetPackagesPanel(facade).also { it.content; it.choose(json) } }
            waitFor("the chosen package on the backend") { backSolution.nuGetHost.targetPackageId.valueOrNull == "Newtonsoft.Json" }

            backSolution.nuGetHost.targetPackageDetails.set(RdNuGetTargetPackageDetails(RdNuGetPackageIdentity("Newtonsoft.Json", "13.0.1"),
                URI("https://github.com/JamesNK/Newtonsoft.Json"), URI("https://opensource.org/licenses/MIT")))
            val links = { labels(panel!!.content).map { it.text } }
            waitFor("the links with the licence's title") { links() == listOf("NuGet.org", "GitHub", "Mit License", "Google") }
        }
    }

    @Test
    fun logTabShowsTheBackendsLinesWithTheirLevel() {
        onSolution { _, backSolution, facade ->
            var panel: RiderNuGetLogPanel? = null
            SwingUtilities.invokeAndWait { panel = RiderNuGetLogPanel(facade).also { it.content } }

            @Suppress("UNCHECKED_CAST")
            (backSolution.nuGetHost.log as RdSignal<List<RdNuGetLogMessage>>).fire(listOf(RdNuGetLogMessage(RdNuGetLogLevel.Warning, "Package 'Foo' is not found")))
            waitFor("the line in the log tab") { (findComponent(panel!!.content) { it is JTextArea } as JTextArea).text == "[Warning] Package 'Foo' is not found\n" }
        }
    }

    /** Runs [test] with the NuGet facade of a solution opened on a wire whose front end runs on the UI dispatcher. */
    private fun onSolution(test: (WiredProtocols, Solution, RiderNuGetFacade) -> Unit) {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val (project, backSolution) = wire.openSolution(boot = false)
            test(wire, backSolution, RiderNuGetHost.getInstance(project).facade)
        }
    }

    private fun labels(root: Component): List<HyperlinkLabel> =
        if (root is HyperlinkLabel) listOf(root) else (root as? Container)?.components?.flatMap { labels(it) } ?: emptyList()
}
