package com.jetbrains.rider.services.popups

import com.intellij.idea.TestApplication
import com.jetbrains.rider.intentions.altEnter.ReSharperPopupViewModelContributor
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.popups.PopupInteractionModel
import com.jetbrains.rider.model.popups.RdMainWindowCenteredPopupWindowContext
import com.jetbrains.rider.model.popups.RdPopupMenuModel
import com.jetbrains.rider.model.popups.RdPopupMenuModelItem
import com.jetbrains.rider.model.popups.RdPopupMenuModelItems
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.services.RiderCustomBackend
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemStyle
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.headless.HeadlessPopupView
import com.jetbrains.rider.services.popups.nova.headless.executeSelectedItem
import com.jetbrains.rider.services.popups.nova.headless.selectItem
import com.jetbrains.rider.services.popups.nova.headless.type
import com.jetbrains.rider.services.popups.nova.layouter.SimplePopupLayouterSource
import com.jetbrains.rider.ui.bindableUi.RichText
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.flowInto
import com.jetbrains.rider.util.reactive.valueOrThrow
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import javax.swing.SwingUtilities
import com.intellij.idea.IdeaApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.jetbrains.rider.model.RdNuGetFeed
import com.jetbrains.rider.model.RdNuGetUltraConfig
import com.jetbrains.rider.model.nuGetHost
import com.jetbrains.rider.nuget.RiderNuGetToolWindowFactory
import com.jetbrains.rider.nuget.configs.RiderNuGetFeedComboBox
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openSolution
import java.awt.Robot
import java.awt.Window
import java.awt.event.KeyEvent
import javax.swing.JList
import javax.swing.JWindow

class PopupMenusTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun popupListsItemsTypingFiltersAndChoosingSendsTheKeyBack() {
        // Boots without a frame; the view the popup service shows is cast to HeadlessPopupView,
        // which the typing and selection helpers drive.
        TestApplication.boot()
        // This lifetime owns the popup and is terminated at the end.
        val definition = Lifetime.create()
        val clicked = mutableListOf<Any>()
        var view: HeadlessPopupView? = null
        SwingUtilities.invokeAndWait {
            val menus = PopupMenus.getInstance()
            // Subscribed before show so the view is caught; show runs at once inside this
            // event-thread block, as view is read right after it.
            menus.viewShown.advise(definition.lifetime) { view = it as HeadlessPopupView }
            menus.show(definition.lifetime, PopupMenus.getRegularFlags()) { lt, vm ->
                vm.itemKeys.set(listOf("alpha", "beta", "gamma"))
                // Each key is its own display text; ClosableOnExecute is what lets executing an
                // item close the popup, as checked at the end.
                vm.describeItemDelegate = { PopupItem(it, null, RichText(it as String), null, null, "", null, null, PopupItemStyle.Enabled, PopupItemStyle.ClosableOnExecute) }
                vm.popupLayouterSource = SimplePopupLayouterSource({ throw UnsupportedOperationException() }, "test")
                vm.itemClicked.advise(lt) { clicked.add(it) }
            }
            val popup = view!!
            // Keys are read from the filter cascade's output, so they reflect what the search has
            // filtered out.
            val items = { popup.viewModel.listModel.filtersCascade.outputItems.valueOrThrow.map { it.key } }
            assertEquals(items(), listOf("alpha", "beta", "gamma"))

            // The search host has to be active before typing filters; "be" then matches only
            // "beta".
            popup.viewModel.listModel.searchHost.isActive.value = true
            popup.type("be")
            assertEquals(items(), listOf("beta"))
            // Index 0 of the filtered list, so "beta", not "alpha".
            popup.selectItem(0).executeSelectedItem()
        }
        // An empty block run on the event thread lets the events queued by executing the item run
        // before the asserts.
        SwingUtilities.invokeAndWait { }
        assertEquals(clicked, listOf<Any>("beta"))
        assertTrue(view!!.lifetime.isTerminated, "choosing a closable item closes the popup")
        definition.terminate()
    }

    @Test
    fun backendPopupItemsShowTheBackendsTextAndTypingFiltersByIt() {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            // The backend accepts every path; the contributor below reads the popup model through
            // it.
            val backend = object : RiderCustomBackend(project, Solution(RdOpenExistingSolution("/work/Demo.sln", false)), wire.front, wire.lifetime) {
                override fun acceptsPath(path: String) = true
            }
            val backPopup = RdPopupMenuModel(emptyList(), RdMainWindowCenteredPopupWindowContext(), false, false)
            // The popup is put under key 1 on the backend side of the model; the frontend reads it
            // through backend.popupInteractionModel once it has arrived.
            PopupInteractionModel.create(wire.lifetime, wire.back).popups[1] = backPopup
            @Suppress("UNCHECKED_CAST")
            (backPopup.items as IOptProperty<RdPopupMenuModelItems>).set(RdPopupMenuModelItems(listOf("Rename", "Remove unused parameter", "Inline method").map { RdPopupMenuModelItem(it) }, 0, 1))
            waitFor("the popup's items") { backend.popupInteractionModel.popups[1]?.items?.valueOrNull != null }

            val definition = Lifetime.create(wire.lifetime)
            var view: HeadlessPopupView? = null
            SwingUtilities.invokeAndWait {
                val menus = PopupMenus.getInstance()
                menus.viewShown.advise(definition.lifetime) { view = it as HeadlessPopupView }
                menus.show(definition.lifetime, PopupMenus.getRegularFlags()) { lt, vm ->
                    val contributor = ReSharperPopupViewModelContributor(project, backend, definition, backend.popupInteractionModel.popups[1]!!)
                    // The contributor's items flow into the view model's keys for as long as the
                    // popup lives.
                    contributor.items.flowInto(lt, vm.itemKeys)
                    // Rows are compared by display text, which comes from the contributor, so
                    // typing filters by the backend's item text: "unused" leaves only the middle
                    // item.
                    vm.describeItemDelegate = { contributor.describeItem(it)!! }
                    vm.popupLayouterSource = SimplePopupLayouterSource({ throw UnsupportedOperationException() }, "test")
                }
                val rows = { view!!.viewModel.listModel.filtersCascade.outputItems.valueOrThrow.map { it.displayName.text } }
                assertEquals(rows(), listOf("Rename", "Remove unused parameter", "Inline method"))
                view!!.viewModel.listModel.searchHost.isActive.value = true
                view!!.type("unused")
                assertEquals(rows(), listOf("Remove unused parameter"))
            }
            definition.terminate()
        }
    }

    @Test
    fun theFeedFilterPopupInTheFrameTakesTheFocusAndClosesOnEscapeAndOnAClickOutsideIt() {
        // A real frame, since this test moves the OS mouse and keyboard with Robot.
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val (project, backSolution) = wire.openSolution(boot = false)
            val frame = IdeaApplication.getInstance().frame
            onUiThread { RiderNuGetToolWindowFactory.showToolWindow(project) {} }
            val config = backSolution.nuGetHost.configManager
            config.knownFeeds.set(listOf(RdNuGetFeed("a", "nuget.org", "https://api.nuget.org/v3/index.json", "")))
            // One known feed, "a", chosen in the config; the test waits until the backend reports
            // it selected.
            config.ultraConfig.set(RdNuGetUltraConfig(listOf("a"), null))
            waitFor("the feed selected on the backend") { config.selectedFeeds.valueOrNull == listOf("a") }
            // The combo box counts only while it is showing in the frame.
            val filter = { onUiThread { find<RiderNuGetFeedComboBox>(frame)?.takeIf { it.isShowing } } }
            waitFor("the feed filter in the frame") { filter() != null }
            val robot = Robot()
            // A Robot key goes to whatever holds the focus, so open() waits for the list to own it
            // first.
            fun key(code: Int) { robot.keyPress(code); robot.keyRelease(code) }
            // The popup is taken to be the first list inside any showing JWindow; null means it is
            // closed.
            val popupList = { onUiThread { Window.getWindows().filter { it is JWindow && it.isShowing }.firstNotNullOfOrNull { find<JList<*>>(it) } } }
            fun open(): JList<*> {
                clickAt(filter()!!)
                waitFor("the feed popup focused") { popupList()?.let { list -> onUiThread { list.isFocusOwner } } == true }
                return popupList()!!
            }
            // its list answers the keys; Escape closes it
            val list = open()
            val selected = onUiThread { list.selectedIndex }
            key(KeyEvent.VK_DOWN)
            // Down must move the selection exactly one row from where it started.
            waitFor("the next row selected") { onUiThread { list.selectedIndex } == selected + 1 }
            key(KeyEvent.VK_ESCAPE)
            waitFor("the popup closed by Escape") { popupList() == null }
            // a click outside it, on the frame's editor area, closes it
            open()
            // The editor area's tabbed pane lies outside the popup, so a click on it counts as a
            // click outside.
            clickAt(onUiThread { find<javax.swing.JTabbedPane>(frame.contentPane)!! })
            waitFor("the popup closed by the click outside") { popupList() == null }
        }
    }
}
