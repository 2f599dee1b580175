/*
 * Drives the NuGet packages panel, its log panel and the NuGet tool window against a backend
 * solution model reached over WiredProtocols, with the front end dispatched on the UI thread. Each
 * test either sets backend properties such as foundPackages, targetPackageDetails, knownFeeds or
 * the log signal and waits for Swing components to reflect them, or acts on components and waits
 * for the resulting request or property on the backend. The actions are direct calls, dispatched
 * MouseEvents or Robot input. Component access goes through invokeAndWait or onUiThread. The
 * labels and screenShows helpers read link texts and compare the screen against a fresh paint.
 */
package com.jetbrains.rider.nuget.panels

import com.intellij.ide.BrowserUtil
import com.intellij.idea.IdeaApplication
import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.intellij.idea.recordingBrowser
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.SeparatorWithText
import com.intellij.ui.popup.PopupFactoryImpl
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.RdNuGetFeed
import com.jetbrains.rider.model.RdNuGetInstallRequest
import com.jetbrains.rider.model.RdNuGetLogLevel
import com.jetbrains.rider.model.RdNuGetLogMessage
import com.jetbrains.rider.model.RdNuGetPackageIdentity
import com.jetbrains.rider.model.RdNuGetRemoteVersion
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.model.RdNuGetTargetPackageDetails
import com.jetbrains.rider.model.RdNuGetUltraConfig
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
import com.jetbrains.rider.nuget.configs.RiderNuGetFeedComboBox
import com.jetbrains.rider.nuget.management.smart.RiderNuGetContextComboBox
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.solutionExplorer.ISolutionExplorerNode
import com.jetbrains.rider.projectView.waitShows
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.findComponent
import com.jetbrains.rider.settings.openSolution
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Component
import java.awt.Container
import java.awt.Point
import java.awt.Rectangle
import java.awt.Robot
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import java.net.URI
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.JSplitPane
import javax.swing.JTextArea
import javax.swing.JWindow
import javax.swing.MenuSelectionManager
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode

class RiderNuGetPackagesPanelTest {
    /**
     * Runs after every test method, so each test's TestApplication.boot call follows a dispose.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /**
     * Shared sample package whose identity is 13.0.1 while nuget.org offers 12.0.3 and 13.0.1, so
     * picking 12.0.3 differs from the identity's version; other tests derive variants with copy.
     */
    private val json = RdNuGetSmartMetadata("Newtonsoft.Json", RdNuGetPackageIdentity("Newtonsoft.Json", "13.0.1"), null, null, null, false,
        emptyList(), listOf(RdNuGetRemoteVersion("nuget.org", "12.0.3"), RdNuGetRemoteVersion("nuget.org", "13.0.1")))

    @Test
    fun backendPackagesAreListedAndApplyInstallsTheChosenVersionInTheContextProject() {
        onSolution { wire, backSolution, facade ->
            val requests = ArrayList<RdNuGetInstallRequest>()
            // Collects every install request the panel sends, so the test can check there was
            // exactly one.
            backSolution.nuGetHost.nuGetOperator.install.advise(wire.lifetime) { requests.add(it) }
            // Project 7 is the context the panel should install into; it reappears as the expected
            // projectId below.
            facade.host.contextProjectId.set(7)

            var panel: RiderNuGetPackagesPanel? = null
            // The panel is built and its content read on the Swing thread before the backend
            // publishes any package, so the list has to pick up a later change.
            SwingUtilities.invokeAndWait { panel = RiderNuGetPackagesPanel(facade).also { it.content } }
            backSolution.nuGetHost.foundPackages.set(listOf(json))
            waitFor("the list") { panel!!.list.packageItems.isNotEmpty() }

            SwingUtilities.invokeAndWait {
                val item = panel!!.list.packageItems.single()
                assertEquals((item as RiderNuGetSmartItem.Package).meta.id, "Newtonsoft.Json")
                // With one found package the header reads Top 1.
                assertEquals(panel!!.list.availableHeader.title, "Available Packages (Top 1)")
                panel!!.choose(item.meta)
                // Picks 12.0.3 rather than the identity's 13.0.1, so the request shows that the
                // combo's selection is what gets sent.
                panel!!.chosenVersionView.versionsComboBox.selectedItem = "12.0.3"
                panel!!.apply()
            }
            waitFor("the install request") { requests.isNotEmpty() }
            // Both single calls fail if apply sent more than one request or if the request held
            // several sub-requests.
            val one = requests.single().subRequests.single()
            // Expected triple: context project 7, the chosen package id and the version picked in
            // the combo.
            assertEquals(listOf(one.projectId, one.packageId, one.packageVersion), listOf(7, "Newtonsoft.Json", "12.0.3"))
        }
    }

    @Test
    fun whileTheBackendIsBusyTheVersionsOfAChosenPackageStayDisabled() {
        onSolution { _, backSolution, facade ->
            backSolution.nuGetHost.nuGetOperator.isBusy.set(true)
            // The facade must already report busy before the panel exists, so the panel is created
            // in the busy state.
            waitFor("the busy backend") { facade.isBusyRightNow }
            val panel = onUiThread { RiderNuGetPackagesPanel(facade).also { it.content } }
            onUiThread { panel.choose(json) }
            // Read through onUiThread, so the assertion sees the combo's state after choose has
            // run on the same thread.
            assertEquals(onUiThread { panel.chosenVersionView.versionsComboBox.isEnabled }, false)
        }
    }

    @Test
    fun inTheToolWindowTheListGetsItsShareOfTheTabAndShowsAnUpgradeWhole() {
        // The tool window needs a real frame, so this boot opens one; openSolution then passes
        // boot = false to avoid a second boot.
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val (project, backSolution) = wire.openSolution(boot = false)
            val frame = IdeaApplication.getInstance().frame
            // A fixed 1500 by 900 frame makes the width checks below repeatable.
            onUiThread { frame.setSize(1500, 900); RiderNuGetToolWindowFactory.showToolWindow(project) {} }
            // The copy is installed at 12.0.3 and marked as updatable, which gives its row an
            // upgrade to show.
            backSolution.nuGetHost.foundPackages.set(listOf(json.copy(canBeUpdated = true, installedVersions = listOf("12.0.3"))))
            // Yields the list only while it is showing with at least one row, otherwise null;
            // every call goes back to the UI thread.
            val list = { onUiThread { find<RiderNuGetSmartList>(frame)?.takeIf { it.isShowing && it.model.size > 0 } } }
            waitFor("the list in the tool window") { list() != null }
            // A row fits when the visible rectangle is at least the preferred width, and the list
            // must get its share: with the 1500 px frame, at least 500 px.
            waitFor("the list's rows shown whole") { onUiThread { list()!!.let { it.visibleRect.width >= it.preferredSize.width && it.width >= frame.width / 3 } } }
        }
    }

    @Test
    fun aClickedPackageKeepsTheLinksOfTheBackendsDetailsPaintedWithTheLoadedLicenceTitle() {
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val (project, backSolution) = wire.openSolution(boot = false)
            val nuGet = backSolution.nuGetHost
            // Second package with its own id and identity, keeping json's remote versions.
            val serilog = json.copy(id = "Serilog", identity = RdNuGetPackageIdentity("Serilog", "2.10.0"))
            val details = mapOf(
                "Serilog" to RdNuGetTargetPackageDetails(serilog.identity, URI("https://serilog.net/"), URI("https://opensource.org/licenses/Apache-2.0")),
                "Newtonsoft.Json" to RdNuGetTargetPackageDetails(json.identity, URI("https://github.com/JamesNK/Newtonsoft.Json"), URI("https://opensource.org/licenses/MIT")))
            // the backend answers the chosen package with its details
            nuGet.targetPackageId.advise(wire.lifetime) { id -> details[id]?.let { nuGet.targetPackageDetails.set(it) } }
            val frame = IdeaApplication.getInstance().frame
            onUiThread { frame.setSize(1500, 900); RiderNuGetToolWindowFactory.showToolWindow(project) {} }
            nuGet.foundPackages.set(listOf(serilog, json))
            // Waits for both packages rather than any row, since the test presses each of them.
            val list = { onUiThread { find<RiderNuGetSmartList>(frame)?.takeIf { it.isShowing && it.packageItems.size == 2 } } }
            waitFor("the packages in the tool window") { list() != null }
            // The details pane is the right side of the split pane holding the list; it is looked
            // up again on every call.
            val detailsPane = { onUiThread { SwingUtilities.getAncestorOfClass(JSplitPane::class.java, list()) as JSplitPane }.rightComponent }
            // Link texts in depth-first component order, which is the order the expected lists
            // use.
            val links = { onUiThread { labels(detailsPane()).map { it.text } } }
            val robot = Robot()
            // Moves the mouse to the centre of the row showing meta and presses the left button
            // without releasing it, so each caller decides when the release happens.
            fun press(meta: RdNuGetSmartMetadata) {
                val row = onUiThread {
                    val l = list()!!
                    // first throws if no row holds meta; getCellBounds gives the row's rectangle
                    // in list coordinates, which is then offset by the list's screen location.
                    val cell = (0 until l.model.size).first { (l.model.getElementAt(it) as? RiderNuGetSmartItem.Package)?.meta == meta }.let { l.getCellBounds(it, it) }
                    Point(l.locationOnScreen.x + cell.centerX.toInt(), l.locationOnScreen.y + cell.centerY.toInt())
                }
                robot.mouseMove(row.x, row.y); robot.mousePress(InputEvent.BUTTON1_DOWN_MASK); robot.waitForIdle()
            }
            // A full click on the Serilog copy; its details carry a project site and an Apache 2.0
            // licence URI, which give the four expected links.
            press(serilog); robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
            waitFor("Serilog's links") { links() == listOf("NuGet.org", "Project Site", "Apache 2.0 License", "Google") }

            press(json)
            // Waits while the button is still down: the newly pressed package's links must already
            // show on the press.
            waitFor("Newtonsoft.Json's links on the press") { links() == listOf("NuGet.org", "GitHub", "Mit License", "Google") }
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK); robot.waitForIdle()
            // The release must not bring back the previous package's links.
            assertEquals(links(), listOf("NuGet.org", "GitHub", "Mit License", "Google"))
            // what the screen shows of the links is what they paint, nothing of Serilog's longer ones before
            val linksPanel = onUiThread { labels(detailsPane()).first().parent as JComponent }
            // screenShows compares the capture with a fresh paint, so pixels left over from the
            // earlier, longer links keep it failing until a repaint clears them.
            waitFor("the links painted") { onUiThread { screenShows(robot, linksPanel) } }
        }
    }

    @Test
    fun aClickOnAChosenPackagesLinkOpensItsAddressInTheBrowser() {
        // opened is later read as text to see which address reached the browser; the finally block
        // clears BrowserUtil.COMMAND_PROPERTY even when the test fails.
        val opened = recordingBrowser()
        try {
            TestApplication.boot(frame = true)
            WiredProtocols { RdDispatcher(it) }.use { wire ->
                val (project, backSolution) = wire.openSolution(boot = false)
                val nuGet = backSolution.nuGetHost
                // Answers only json's id, with details that carry no project or licence URI.
                nuGet.targetPackageId.advise(wire.lifetime) { if (it == json.id) nuGet.targetPackageDetails.set(RdNuGetTargetPackageDetails(json.identity, null, null)) }
                val frame = IdeaApplication.getInstance().frame
                onUiThread { frame.setSize(1500, 900); RiderNuGetToolWindowFactory.showToolWindow(project) {} }
                nuGet.foundPackages.set(listOf(json))
                val list = { onUiThread { find<RiderNuGetSmartList>(frame)?.takeIf { it.isShowing && it.packageItems.size == 1 } } }
                waitFor("the package in the tool window") { list() != null }
                // The clicked row is the model's last one, given in list coordinates for clickAt.
                val row = onUiThread { list()!!.let { l -> l.getCellBounds(l.model.size - 1, l.model.size - 1) } }
                clickAt(list()!!, row.centerX.toInt(), row.centerY.toInt())
                // Searches the whole frame for a showing NuGet.org link, so a hidden label with
                // that text doesn't count.
                val link = { onUiThread { labels(frame).firstOrNull { it.text == "NuGet.org" && it.isShowing } } }
                waitFor("the package's links") { link() != null }
                clickAt(link()!!)
                // The page address is built from the package id; the recorded text is trimmed
                // before the comparison.
                waitFor("the package's page opened in the browser") { opened.readText().trim() == "https://www.nuget.org/packages/Newtonsoft.Json" }
            }
        } finally {
            System.clearProperty(BrowserUtil.COMMAND_PROPERTY)
        }
    }

    @Test
    fun manageNuGetPackagesOnAnotherProjectInTheExplorerShowsItsWholeNameInTheProjectChooser() {
        // Builds a two-project solution on disk, with each project in a folder named after it
        // holding a one-line SDK-style project file.
        val dir = Files.createTempDirectory("bakery").toFile()
        val names = listOf("Bakery.Ovens", "Bakery.Ordering")
        names.forEach { File(dir, "$it/$it.csproj").apply { parentFile.mkdirs() }.writeText("<Project Sdk=\"Microsoft.NET.Sdk\" />") }
        val sln = File(dir, "Bakery.sln").apply {
            // One entry per project with a GUID that repeats its index: index 0 gives
            // 00000000-1111-1111-1111-111111111111 and index 1 gives
            // 11111111-1111-1111-1111-111111111111.
            writeText(names.mapIndexed { i, it -> "Project(\"{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}\") = \"$it\", \"$it\\$it.csproj\", \"{$i$i$i$i$i$i$i$i-1111-1111-1111-111111111111}\"\nEndProject\n" }.joinToString(""))
        }
        val project = TestApplication.boot(sln.path, frame = true).project!!
        val frame = IdeaApplication.getInstance().frame
        onUiThread { frame.setSize(1500, 900) }
        val explorer = solutionExplorer(project)
        // The expected rows are the solution node with its project count, then Bakery.Ordering
        // before Bakery.Ovens.
        explorer.waitShows("Bakery (2 projects)", " Bakery.Ordering", " Bakery.Ovens")
        // Right clicks only start once the backend reports the project model ready.
        waitFor("the project model") { project.solution.solutionLifecycle.isProjectModelReady.valueOrNull == true }
        val robot = Robot()
        for (name in names) {
            // Manage NuGet Packages in the project's context menu, opened by a right click on its row
            val row = onUiThread {
                val tree = explorer.tree
                // single picks the one row whose node name is name and fails on none or several; x
                // + 5 lands just inside the row's left edge.
                val bounds = tree.getRowBounds((0 until tree.rowCount).single { ((tree.getPathForRow(it).lastPathComponent as DefaultMutableTreeNode).userObject as? ISolutionExplorerNode)?.getName() == name })
                Point(tree.locationOnScreen.x + bounds.x + 5, tree.locationOnScreen.y + bounds.centerY.toInt())
            }
            robot.mouseMove(row.x, row.y); robot.mousePress(InputEvent.BUTTON3_DOWN_MASK); robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK); robot.waitForIdle()
            var menu: JPopupMenu? = null
            // The open context menu is taken as the only JPopupMenu on the MenuSelectionManager's
            // selected path.
            waitFor("the context menu of $name") { menu = onUiThread { MenuSelectionManager.defaultManager().selectedPath.filterIsInstance<JPopupMenu>().singleOrNull() }; menu != null }
            clickAt(onUiThread { menu!!.components.filterIsInstance<JMenuItem>().single { it.text == "Manage NuGet Packages" } })
            // the chooser of the NuGet window names the project, painted on the screen at a width that fits the name
            waitFor("$name in the chooser") {
                onUiThread {
                    val chooser = find<RiderNuGetContextComboBox>(frame) { it.isShowing }
                    val label = chooser?.let { find<JLabel>(it) { l -> l.text == name } }
                    // The name must be unclipped (width at least its preferred width), and the
                    // screen must match the chooser's own paint.
                    label != null && label.width >= label.preferredSize.width && screenShows(robot, chooser)
                }
            }
        }
    }

    @Test
    fun logTabShowsTheBackendsLinesWithTheirLevel() {
        onSolution { _, backSolution, facade ->
            var panel: RiderNuGetLogPanel? = null
            SwingUtilities.invokeAndWait { panel = RiderNuGetLogPanel(facade).also { it.content } }

            @Suppress("UNCHECKED_CAST")
            (backSolution.nuGetHost.log as RdSignal<List<RdNuGetLogMessage>>).fire(listOf(RdNuGetLogMessage(RdNuGetLogLevel.Warning, "Package 'Foo' is not found")))
            // Each message is expected as its level in brackets, a space, the text and a newline.
            waitFor("the line in the log tab") { (findComponent(panel!!.content) { it is JTextArea } as JTextArea).text == "[Warning] Package 'Foo' is not found\n" }
        }
    }

    @Test
    fun theFeedFilterListsEachFeedUnderSourcesWithItsStateAndAClickedFeedLeavesTheSelectionOnTheBackend() {
        onSolution { _, backSolution, facade ->
            val config = backSolution.nuGetHost.configManager
            // Two feeds with ids a and b; ultraConfig names both, and the backend is expected to
            // select both before the panel opens.
            config.knownFeeds.set(listOf(RdNuGetFeed("a", "nuget.org", "https://api.nuget.org/v3/index.json", ""), RdNuGetFeed("b", "Local", "/packages", "")))
            config.ultraConfig.set(RdNuGetUltraConfig(listOf("a", "b"), null))
            waitFor("every feed selected on the backend") { config.selectedFeeds.valueOrNull == listOf("a", "b") }
            // The panel gets a 900 by 400 frame of its own, disposed in the finally block.
            val frame = onUiThread { JFrame().apply { contentPane.add(RiderNuGetPackagesPanel(facade).content); setSize(900, 400); isVisible = true } }
            try {
                onUiThread {
                    val filter = find<RiderNuGetFeedComboBox>(frame)!!
                    // A synthetic click at (5, 5) inside the combo opens the feed popup.
                    filter.dispatchEvent(MouseEvent(filter, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1))
                }
                var shown: JList<*>? = null
                // The popup is the first showing JWindow that holds a JList.
                waitFor("the feed popup") { shown = onUiThread { Window.getWindows().filter { it is JWindow && it.isShowing }.firstNotNullOfOrNull { find<JList<*>>(it) } }; shown != null }
                @Suppress("UNCHECKED_CAST") val list = shown as JList<Any>
                // each row as it shows: the caption above it, its text, a mark where the feed is selected
                val rows = onUiThread {
                    (0 until list.model.size).flatMap { i ->
                        val label = find<JLabel>(list.cellRenderer.getListCellRendererComponent(list, list.model.getElementAt(i), i, false, false))!!
                        // For each row: the caption of a visible separator above the label,
                        // prefixed with two dashes, then the label text with a star when its icon
                        // is the check mark.
                        listOfNotNull(find<SeparatorWithText>(label.parent) { it.isVisible }?.caption?.let { "-- $it" }, label.text + if (label.icon == PopupFactoryImpl.ActionItem.CHECK_ICON) " *" else "")
                    }
                }
                // Three rows give four strings because the nuget.org row also carries the Sources
                // caption.
                assertEquals(rows, listOf("All feeds", "-- Sources", "nuget.org *", "Local *"))

                onUiThread {
                    val local = list.getCellBounds(2, 2) // Local, the third row
                    // Only a press and a release are dispatched at the row centre, with no
                    // MOUSE_CLICKED event.
                    for (id in listOf(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED))
                        list.dispatchEvent(MouseEvent(list, id, System.currentTimeMillis(), 0, local.centerX.toInt(), local.centerY.toInt(), 1, false, MouseEvent.BUTTON1))
                }
                // Clicking a selected feed removes it, leaving only a.
                waitFor("Local out of the selection on the backend") { config.selectedFeeds.valueOrNull == listOf("a") }
            } finally {
                onUiThread { frame.dispose() }
            }
        }
    }

    /** Runs [test] with the NuGet facade of a solution opened on a wire whose front end runs on the UI dispatcher. */
    private fun onSolution(test: (WiredProtocols, Solution, RiderNuGetFacade) -> Unit) {
        // Boots without a frame, so these tests put their panels outside any window or in frames
        // of their own.
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val (project, backSolution) = wire.openSolution(boot = false)
            // The facade comes from the project's RiderNuGetHost, so it reads the backend solution
            // opened just above.
            test(wire, backSolution, RiderNuGetHost.getInstance(project).facade)
        }
    }

    /**
     * Collects every HyperlinkLabel under root depth first; the children of a HyperlinkLabel are
     * not searched.
     */
    private fun labels(root: Component): List<HyperlinkLabel> =
        if (root is HyperlinkLabel) listOf(root) else (root as? Container)?.components?.flatMap { labels(it) } ?: emptyList()

    /** Whether the screen shows [component] (its part on the screen) as it paints itself. */
    private fun screenShows(robot: Robot, component: JComponent): Boolean {
        // Only the part of the component that lies inside its screen device's bounds is captured.
        val on = Rectangle(component.locationOnScreen, component.size).intersection(component.graphicsConfiguration.bounds)
        val shown = robot.createScreenCapture(on)
        // The reference image paints the whole component into an RGB buffer of its size.
        val painted = BufferedImage(component.width, component.height, BufferedImage.TYPE_INT_RGB).also { component.paint(it.graphics) }
        val at = component.locationOnScreen
        // Capture pixel (x, y) maps to the painted pixel shifted by the clipped area's offset from
        // the component: a component at x = -20 clipped to on.x = 0 compares capture column 0 with
        // painted column 20.
        return (0 until on.width).all { x -> (0 until on.height).all { y -> shown.getRGB(x, y) == painted.getRGB(on.x - at.x + x, on.y - at.y + y) } }
    }
}
