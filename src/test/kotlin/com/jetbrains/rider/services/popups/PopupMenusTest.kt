package com.jetbrains.rider.services.popups

import com.intellij.idea.TestApplication
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemStyle
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.headless.HeadlessPopupView
import com.jetbrains.rider.services.popups.nova.headless.executeSelectedItem
import com.jetbrains.rider.services.popups.nova.headless.selectItem
import com.jetbrains.rider.services.popups.nova.headless.type
import com.jetbrains.rider.services.popups.nova.layouter.SimplePopupLayouterSource
import com.jetbrains.rider.ui.bindableUi.RichText
import com.jetbrains.rider.util.lifetime.Lifetime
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
}
