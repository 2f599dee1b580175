/*
 * Checks that a page requested from the settings host receives the backend's content for that
 * page, and that after cancel it hears no later updates.
 */
package com.jetbrains.rider.settings

import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.OptionsPage
import com.jetbrains.rider.model.OptionsPageContentBase
import com.jetbrains.rider.model.OptionsPageInfo
import com.jetbrains.rider.model.SettingsViewModel
import com.jetbrains.rider.model.SimpleOptionsPageContent
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import org.testng.Assert.assertEquals
import org.testng.Assert.assertSame
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.util.concurrent.CopyOnWriteArrayList

class SettingsViewModelHostTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun requestedPageGetsTheBackendsContentOnlyWhileItsDialogIsOpen() {
        WiredProtocols().use { wire ->
            val project = openProjectOn(wire)
            val backend = SettingsViewModel.create(wire.lifetime, wire.back)
            val host = SettingsViewModelHost.getOrCreate(project)
            assertSame(SettingsViewModelHost.currentInstance, host)

            val received = CopyOnWriteArrayList<OptionsPageContentBase>()
            // The request is made before the backend has created the page extension.
            host.requestPage("UnitTesting") { received.add(it) }
            val page = backend.getOrCreateExtension("page.UnitTesting") { OptionsPage() }
            val first = SimpleOptionsPageContent(emptyList())
            page.info.set(OptionsPageInfo(listOf("tests"), first))
            waitFor("the page's content") { received.size == 1 }

            host.cancel()
            // A second update is published after cancel.
            page.info.set(OptionsPageInfo(listOf("tests"), SimpleOptionsPageContent(emptyList())))
            // An absence can't be polled for, so a fixed wait gives a late delivery time to show
            // up.
            Thread.sleep(300)
            assertEquals(received.size, 1, "a closed dialog's page hears no more")
        }
    }
}
