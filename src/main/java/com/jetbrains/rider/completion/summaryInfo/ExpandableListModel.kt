/*
 * List model that keeps at most one SummaryInfoViewItem expanded at a time and expands the first
 * item when built.
 */
package com.jetbrains.rider.completion.summaryInfo

import javax.swing.DefaultListModel

class ExpandableListModel(items: List<SummaryInfoViewItem>)
    : DefaultListModel<SummaryInfoViewItem>() {
    /**
     * Index of the currently expanded item, or -1 when none is.
     */
    private var expandedItem: Int = -1

    init {
        for (item in items) {
            addElement(item)
        }

        expandItem(0)
    }

    /**
     * Collapses the previous item before expanding the new one, then fires a change over the whole
     * range so both rows refresh; -1 and the already expanded index do nothing.
     */
    fun expandItem(index: Int) {
        if(index == -1) return
        if(expandedItem == index) return

        if(expandedItem != -1)
            get(expandedItem).isExpanded = false

        get(index).isExpanded = true
        fireContentsChanged(this, 0, size - 1)

        expandedItem = index
    }
}
