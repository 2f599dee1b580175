/*
 * One entry of the feed filter popup: shows whether the feed is among the selected feeds and adds
 * it to or removes it from the selection when toggled.
 */
package com.jetbrains.rider.nuget.configs

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.model.RdNuGetFeed

class RiderNuGetFeedToggleAction(private val feedManager: RiderNuGetFeedManager, val feed: RdNuGetFeed) :
    ToggleAction(feed.name, feed.url, null), DumbAware {
    override fun isSelected(e: AnActionEvent): Boolean = feedManager.isSelected(feed)

    override fun setSelected(e: AnActionEvent, state: Boolean) = feedManager.setVisible(feed, state)
}
