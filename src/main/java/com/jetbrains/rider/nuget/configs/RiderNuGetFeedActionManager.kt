/*
 * Builds the feed filter's action group: an entry that selects all feeds, an add-source action, a
 * Sources separator, then one toggle per feed. The toggles come from allFeeds at the moment
 * createActionGroup runs, so feeds added later appear only in a newly built group.
 */
package com.jetbrains.rider.nuget.configs

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.project.DumbAwareAction

class RiderNuGetFeedActionManager(private val feedManager: RiderNuGetFeedManager) {
    fun createActionGroup(): ActionGroup {
        return DefaultActionGroup(
                createAllAction(),
                RiderNuGetSourceAddNewAction(),
                Separator("Sources"),
                DefaultActionGroup(createFeedToggleActions())
        )
    }

    private fun createAllAction(): DumbAwareAction {
        return AllAction(feedManager)
    }

    private fun createFeedToggleActions(): List<RiderNuGetFeedToggleAction> {
        val allFeeds = feedManager.allFeeds

        return allFeeds.map{ RiderNuGetFeedToggleAction(feedManager, it)}
    }

    private class AllAction(val feedManager: RiderNuGetFeedManager): DumbAwareAction(RiderNuGetFeedManager.allFeedsText) {
        override fun actionPerformed(e: AnActionEvent) {
            feedManager.selectAll()
        }

        override fun update(e: AnActionEvent?) {
            // The action is enabled and shown only while feedManager reports multiple sources. The
            // second line sets the same enabled flag again and also sets visibility.
            e?.presentation?.isEnabled = feedManager.isMultipleSources()
            e?.presentation?.setEnabledAndVisible(feedManager.isMultipleSources())
        }
    }
}
