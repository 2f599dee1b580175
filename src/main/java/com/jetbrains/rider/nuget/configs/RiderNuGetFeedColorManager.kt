/*
 * Gives every feed of the feed manager its own colour, so views can mark which feed a package or
 * version comes from. A feed keeps its colour while its position in the feed list stays the same.
 */
package com.jetbrains.rider.nuget.configs

import com.intellij.ui.JBColor
import com.jetbrains.rider.model.RdNuGetFeed
import java.awt.Color

class RiderNuGetFeedColorManager(private val feedManager: RiderNuGetFeedManager) {
    companion object {
        private val palette = arrayOf<Color>(
            JBColor(Color(0x3C7DC4), Color(0x5C9DE4)),
            JBColor(Color(0x4E9A06), Color(0x73C936)),
            JBColor(Color(0xC4A000), Color(0xE4C020)),
            JBColor(Color(0x9C3CC4), Color(0xBC5CE4)),
            JBColor(Color(0xC45A3C), Color(0xE47A5C)),
            JBColor(Color(0x3CA4A4), Color(0x5CC4C4)))
    }

    fun getColor(feedId: String): Color {
        val index = feedManager.getAllFeeds().indexOfFirst { it.feedId == feedId }
        return if (index < 0) JBColor.GRAY else palette[index % palette.size]
    }

    fun getColor(feed: RdNuGetFeed): Color = getColor(feed.feedId)
}
