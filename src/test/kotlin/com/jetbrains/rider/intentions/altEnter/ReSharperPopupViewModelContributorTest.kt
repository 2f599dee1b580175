package com.jetbrains.rider.intentions.altEnter

import com.intellij.idea.TestApplication
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.popups.PopupInteractionModel
import com.jetbrains.rider.model.popups.RdMainWindowCenteredPopupWindowContext
import com.jetbrains.rider.model.popups.RdPopupMenuModel
import com.jetbrains.rider.model.popups.RdPopupMenuModelItem
import com.jetbrains.rider.model.popups.RdPopupMenuModelItems
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.services.RiderCustomBackend
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertNull
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.nio.file.Files

class ReSharperPopupViewModelContributorTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theBackendsPopupItemsAreListedAndChoosingOneRunsItThere() = WiredProtocols().use { wire ->
        TestApplication.boot()
        val project = TestApplication.openProject(Files.createTempDirectory("popup").toFile())
        val backend = object : RiderCustomBackend(project, Solution(RdOpenExistingSolution("/work/Demo.sln", false)), wire.front, wire.lifetime) {
            override fun acceptsPath(path: String) = true
        }
        val back = PopupInteractionModel.create(wire.lifetime, wire.back)
        val backPopup = RdPopupMenuModel(emptyList(), RdMainWindowCenteredPopupWindowContext(), false, false)
        val executed = mutableListOf<Int>()
        @Suppress("UNCHECKED_CAST")
        (backPopup.executeItem as RdCall<Int, Boolean>).set { index -> executed.add(index); true }
        back.popups[1] = backPopup
        @Suppress("UNCHECKED_CAST")
        (backPopup.items as IOptProperty<RdPopupMenuModelItems>).set(RdPopupMenuModelItems(List(3) { RdPopupMenuModelItem("Item $it") }, 0, 1))
        waitFor("the popup and its items") { backend.popupInteractionModel.popups[1]?.items?.valueOrNull != null }

        val contributor = ReSharperPopupViewModelContributor(project, backend, Lifetime.create(wire.lifetime), backend.popupInteractionModel.popups[1]!!)
        assertEquals(contributor.items.valueOrNull, listOf<Any>(0, 1, 2))
        assertEquals(contributor.describeItem(2)!!.key, 2)
        assertNull(contributor.describeItem(3), "no row for a key the backend did not send")

        assertTrue(contributor.executeItem(2))
        assertFalse(contributor.executeItem("not an index"))
        waitFor("the backend to run the item") { executed == listOf(2) }
    }
}
