/*
 * Draws the rows of the smart package list. A header is bold text; a package shows its icon, id,
 * installed version and the newest available version in the colour of its feed, and a note when an
 * upgrade is available. A package icon not fetched yet is loaded on a pooled thread
 * and the list repaints once it is there.
 */
package com.jetbrains.rider.nuget.management.smart

import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rider.nuget.configs.RiderNuGetFeedManager
import com.jetbrains.rider.nuget.helpers.RiderNuGetIconLoader
import com.jetbrains.rider.util.idea.application
import javax.swing.JList

class RiderNuGetSmartRenderer(private val feedManager: RiderNuGetFeedManager) : ColoredListCellRenderer<RiderNuGetSmartItem>() {
    override fun customizeCellRenderer(list: JList<out RiderNuGetSmartItem>, value: RiderNuGetSmartItem?, index: Int, selected: Boolean, hasFocus: Boolean) {
        when (value) {
            is RiderNuGetSmartItem.Header -> append(value.title, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
            is RiderNuGetSmartItem.Package -> {
                val meta = value.meta
                val loader = RiderNuGetIconLoader.getInstance()
                if (!loader.hasLoadedIcon(meta)) application.executeOnPooledThread(Runnable {
                    loader.updateIcon(meta)
                    list.repaint()
                })
                icon = loader.getIcon(meta.id, meta.iconUrl?.toString(), 16)
                append(meta.id, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
                if (meta.installedVersions.isNotEmpty())
                    append("  " + meta.installedVersions.joinToString(", "), SimpleTextAttributes.REGULAR_ATTRIBUTES)
                val latest = meta.availableVersions.lastOrNull()
                if (latest != null && (meta.installedVersions.isEmpty() || meta.canBeUpdated)) {
                    val feedName = feedManager.getFeedById(latest.feedId)?.name
                    append("  " + latest.version + (if (feedName != null) " ($feedName)" else ""),
                        SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, feedManager.colorManager.getColor(latest.feedId)))
                }
                if (meta.canBeUpdated) append("  upgrade available", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            }
            else -> append(" ", SimpleTextAttributes.REGULAR_ATTRIBUTES)
        }
    }
}
