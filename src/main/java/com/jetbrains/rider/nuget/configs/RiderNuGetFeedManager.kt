/*
 * Mirrors the reactive NuGet config model for the UI: ultraConfig supplies the ordered feed ids,
 * knownFeeds turns them into feed objects, and selectedFeeds holds the chosen ids. An ultraConfig
 * change rebuilds the list and notifies list listeners, a knownFeeds change only rebuilds, and a
 * selectedFeeds change notifies element listeners. A rebuild that changes the list resets the
 * selection to every feed and loads credentials for their URLs. Listeners are only added, never
 * removed.
 */
package com.jetbrains.rider.nuget.configs

import com.jetbrains.rider.model.RdNuGetConfigManager
import com.jetbrains.rider.model.RdNuGetFeed
import com.jetbrains.rider.model.RdNuGetUltraConfig
import com.jetbrains.rider.nuget.getHashString
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrDefault

class RiderNuGetFeedManager(lifetime: Lifetime, val configManager: RdNuGetConfigManager) {
    companion object {
        val AllFeedsText = "All feeds"
        @get:JvmName("allFeedsTextOf") val allFeedsText get() = AllFeedsText

    }

    /**
     * Repository credentials version last loaded; compared against the repository's version to
     * skip needless reloads.
     */
    private var loadedCredentialsVersion: Int = 0

    private var feedIds: List<String> = emptyList()
    private val feeds = ArrayList<RdNuGetFeed>()


    private val elementListeners = ArrayList<() -> Unit>()
    private val listListeners = ArrayList<() -> Unit>()

    fun addElementChangeListener(action: () -> Unit) = elementListeners.add(action)

    fun addListChangesListener(action: () -> Unit) = listListeners.add(action)

    /**
     * Built in declaration order before the init block subscribes, so both exist when the first
     * callbacks arrive.
     */
    val colorManager = RiderNuGetFeedColorManager(this)

    val actionManager = RiderNuGetFeedActionManager(this)

    init {
        // Ids with no matching known feed are dropped when resolved.
        configManager.ultraConfig.advise(lifetime) { config: RdNuGetUltraConfig ->
            feedIds = config.ultraFeedIds
            refreshFeeds()
            listListeners.forEach { it.invoke() }
        }
        // Known feeds may change after the ids do, so the same ids are resolved again.
        configManager.knownFeeds.advise(lifetime) {
            refreshFeeds()
        }
        configManager.selectedFeeds.advise(lifetime) {
            elementListeners.forEach { it.invoke() }
        }
    }

    fun getSelectedFeeds() = configManager.selectedFeeds.valueOrNull?.let { getFeedsByIds(it) } ?: listOf()

    // Rebuilds the feed list when it changes, and reloads credentials when the list or the stored credentials changed
    private fun refreshFeeds() {
        val newFeeds = getFeedsByIds(feedIds)
        // Old and new lists are compared by their getHashString values.
        if (getHashString(feeds) != getHashString(newFeeds)) {
            feeds.clear()
            feeds.addAll(newFeeds)
            // Resetting the selection fires the selectedFeeds subscription, which notifies element
            // listeners.
            configManager.selectedFeeds.set(newFeeds.map { it.feedId })

            RiderNuGetCredentialsRepo.loadCredentials(configManager.feedCredentials, newFeeds.map { it.url })
            loadedCredentialsVersion = RiderNuGetCredentialsRepo.credentialsVersion
        } else {
            // Same list: reload only when the repository's credentials version has moved past the
            // one loaded.
            if (loadedCredentialsVersion < RiderNuGetCredentialsRepo.credentialsVersion) {
                RiderNuGetCredentialsRepo.loadCredentials(configManager.feedCredentials, newFeeds.map { it.url })
                loadedCredentialsVersion = RiderNuGetCredentialsRepo.credentialsVersion
            }
        }
    }

    fun isSelected(feed: RdNuGetFeed): Boolean {
        return getSelectedFeeds().contains(feed)
    }


    val text: String
        get() {
            val size = getSelectedFeeds().size
            // Size 1 is checked before the all-feeds case, so one selected feed shows its name
            // even when it is the only feed; 3 selected of 5 shows "First +2".
            return if (size == 1) getSelectedFeeds().first().name
            else if (size == feeds.size) AllFeedsText
            else if (size == 0) "None"
            else "${getSelectedFeeds().first().name} +${getSelectedFeeds().size - 1}"
        }

    fun getAllFeeds(): List<RdNuGetFeed> {
        return feeds.toList()
    }
    @get:JvmName("allFeedsOf") val allFeeds: List<RdNuGetFeed> get() = getAllFeeds()

    fun selectAll() {
        configManager.selectedFeeds.set(feeds.map { it.feedId })
    }

    fun setVisibleOnly(feed: RdNuGetFeed) {
        configManager.selectedFeeds.set(listOf(feed.feedId))
    }

    /**
     * A null selection counts as empty; adding an id already present or removing an absent one
     * leaves the list unchanged.
     */
    fun setVisible(feed: RdNuGetFeed, state: Boolean) {
        val newFeedIds = ArrayList<String>()
        configManager.selectedFeeds.valueOrNull?.let { newFeedIds.addAll(it) }
        if (state && !newFeedIds.contains(feed.feedId)) {
            newFeedIds.add(feed.feedId)
        }
        if (!state && newFeedIds.contains(feed.feedId)) {
            newFeedIds.remove(feed.feedId)
        }
        configManager.selectedFeeds.set(newFeedIds)
    }

    val isMultipleSources: Boolean
        get() {
            return feeds.size > 1
        }
    @JvmName("isMultipleSourcesOf") fun isMultipleSources() = isMultipleSources

    val isMultipleSelectedSources: Boolean
        get() {
            return getSelectedFeeds().size > 1
        }

    private val knownFeeds: List<RdNuGetFeed>
        get() = configManager.knownFeeds.valueOrDefault(listOf())

    fun getFeedById(feedId: String): RdNuGetFeed? {
        return knownFeeds.firstOrNull { it.feedId == feedId }
    }

    fun getFeedByName(feedName: String): RdNuGetFeed? {
        // Returns the first feed with that name if several share it.
        return knownFeeds.firstOrNull { it.name == feedName }
    }

    fun getFeedsByIds(feedIds: List<String>): List<RdNuGetFeed> {
        return feedIds.mapNotNull { getFeedById(it) }
    }
}
