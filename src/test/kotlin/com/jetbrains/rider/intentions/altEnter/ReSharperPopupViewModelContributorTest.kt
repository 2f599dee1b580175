package com.jetbrains.rider.intentions.altEnter

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.popups.PopupInteractionModel
import com.jetbrains.rider.model.popups.RdMainWindowCenteredPopupWindowContext
import com.jetbrains.rider.model.popups.RdPopupMenuModel
import com.jetbrains.rider.model.popups.RdPopupMenuModelItem
import com.jetbrains.rider.model.popups.RdPopupMenuModelItems
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertNull
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class ReSharperPopupViewModelContributorTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun theBackendsPopupItemsAreListedAndChoosingOneRunsItThere() = withEditorSolution { solution ->
        val (wire, project) = solution.wire to solution.project
        // The front end's default backend, whose popup model mirrors the one written below.
        val backend = BackendDispatcher.getInstance(project).defaultBackend
        val back = PopupInteractionModel.create(wire.lifetime, wire.back)
        val backPopup = RdPopupMenuModel(emptyList(), RdMainWindowCenteredPopupWindowContext(), false, false)
        val executed = mutableListOf<Int>()
        @Suppress("UNCHECKED_CAST")
        (backPopup.executeItem as RdCall<Int, Boolean>).set { index -> executed.add(index); true }
        // The popup is added to the map before its items are set.
        back.popups[1] = backPopup
        @Suppress("UNCHECKED_CAST")
        (backPopup.items as IOptProperty<RdPopupMenuModelItems>).set(RdPopupMenuModelItems(List(3) { RdPopupMenuModelItem("Item $it") }, 0, 1))
        // The front end can see the popup before its items arrive, so the wait checks the items
        // too.
        waitFor("the popup and its items") { backend.popupInteractionModel.popups[1]?.items?.valueOrNull != null }

        onUiThread {
            // Lifetime.create nests a lifetime under the wire's, so the contributor's lifetime
            // ends with the wire's.
            val contributor = ReSharperPopupViewModelContributor(project, backend, Lifetime.create(wire.lifetime), backend.popupInteractionModel.popups[1]!!)
            // The keys are the item indexes 0, 1 and 2.
            assertEquals(contributor.items.valueOrNull, listOf<Any>(0, 1, 2))
            assertEquals(contributor.describeItem(2)!!.key, 2)
            assertNull(contributor.describeItem(3), "no row for a key the backend did not send")

            // An index key is accepted and sent to the backend.
            assertTrue(contributor.executeItem(2))
            // A key that is not an index is rejected with false, and the final wait shows no
            // request reached the backend for it.
            assertFalse(contributor.executeItem("not an index"))
        }
        // Only index 2 may reach the backend handler.
        waitFor("the backend to run the item") { executed == listOf(2) }
    }
}
