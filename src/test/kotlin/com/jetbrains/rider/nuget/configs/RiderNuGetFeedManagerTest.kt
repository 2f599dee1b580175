/*
 * Checks that the feed manager follows the NuGet config: it orders known feeds by the ultra
 * config's ids, keeps the selection and the summary text in step, and passes stored credentials on
 * to the backend's map. Credentials for b are saved before any feeds are set.
 */
package com.jetbrains.rider.nuget.configs

import com.jetbrains.rider.framework.impl.RdSecureString
import com.jetbrains.rider.model.RdNuGetConfigManager
import com.jetbrains.rider.model.RdNuGetFeed
import com.jetbrains.rider.model.RdNuGetFeedCredentials
import com.jetbrains.rider.model.RdNuGetUltraConfig
import com.jetbrains.rider.util.lifetime.Lifetime
import org.testng.Assert.assertEquals
import org.testng.annotations.Test

class RiderNuGetFeedManagerTest {
    private val a = RdNuGetFeed("a", "A", "https://a.example/v3/index.json", "")
    private val b = RdNuGetFeed("b", "B", "https://b.example/v3/index.json", "")
    private val c = RdNuGetFeed("c", "C", "https://c.example/v3/index.json", "")

    @Test
    fun feedsFollowTheConfigSelectionSummarisesAndStoredCredentialsAreLoaded() {
        val definition = Lifetime.create(Lifetime.Eternal)
        val config = RdNuGetConfigManager()
        val manager = RiderNuGetFeedManager(definition.lifetime, config)
        // Saved for b's URL only, so b is the only entry expected in feedCredentials.
        RiderNuGetCredentialsRepo.saveCredentialsForFeed(b.url, RdNuGetFeedCredentials("ann", RdSecureString("secret")))

        config.knownFeeds.set(listOf(a, b, c))
        // "gone" matches no known feed, and the expected order b, a, c follows this list, not
        // knownFeeds.
        config.ultraConfig.set(RdNuGetUltraConfig(listOf("b", "gone", "a", "c"), null))

        // Ids without a known feed are dropped; the config's order stays; a new list selects every feed.
        assertEquals(manager.getAllFeeds(), listOf(b, a, c))
        assertEquals(config.selectedFeeds.valueOrNull, listOf("b", "a", "c"))
        assertEquals(manager.text, "All feeds")
        // The password safe's entry for a listed feed reaches the backend's credentials map.
        assertEquals(config.feedCredentials[b.url]!!.password.contents, "secret")

        // Summary text: one visible feed shows its name, two show the first name and "+1", and
        // none shows "None".
        manager.setVisibleOnly(a)
        assertEquals(manager.text, "A")
        manager.setVisible(b, true)
        assertEquals(manager.text, "A +1")
        manager.setVisible(a, false)
        manager.setVisible(b, false)
        assertEquals(manager.text, "None")
        // Ends the lifetime the manager was built on.
        definition.terminate()
    }
}
