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

class PopupMenusTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun popupListsItemsTypingFiltersAndChoosingSendsTheKeyBack() {
        TestApplication.boot()
        val definition = Lifetime.create()
        val clicked = mutableListOf<Any>()
        var view: HeadlessPopupView? = null
        SwingUtilities.invokeAndWait {
            val menus = PopupMenus.getInstance()
            menus.viewShown.advise(definition.lifetime) { view = it as HeadlessPopupView }
            menus.show(definition.lifetime, PopupMenus.getRegularFlags()) { lt, vm ->
                vm.itemKeys.set(listOf("alpha", "beta", "gamma"))
                vm.describeItemDelegate = { PopupItem(it, null, RichText(it as String), null, null, "", null, null, PopupItemStyle.Enabled, PopupItemStyle.ClosableOnExecute) }
                vm.popupLayouterSource = SimplePopupLayouterSource({ throw UnsupportedOperationException() }, "test")
                vm.itemClicked.advise(lt) { clicked.add(it) }
            }
            val popup = view!!
            val items = { popup.viewModel.listModel.filtersCascade.outputItems.valueOrThrow.map { it.key } }
            assertEquals(items(), listOf("alpha", "beta", "gamma"))

            popup.viewModel.listModel.searchHost.isActive.value = true
            popup.type("be")
            assertEquals(items(), listOf("beta"))
            popup.selectItem(0).executeSelectedItem()
        }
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
            val backend = object : RiderCustomBackend(project, Solution(RdOpenExistingSolution("/work/Demo.sln", false)), wire.front, wire.lifetime) {
                override fun acceptsPath(path: String) = true
            }
            val backPopup = RdPopupMenuModel(emptyList(), RdMainWindowCenteredPopupWindowContext(), false, false)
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
                    contributor.items.flowInto(lt, vm.itemKeys)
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
}
