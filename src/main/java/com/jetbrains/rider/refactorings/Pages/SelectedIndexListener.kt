/*
 * Copies the list's selected index into SelectTypePartModel.selectedIndex on every selection
 * event, including adjusting events and -1 when the selection is cleared.
 */
package com.jetbrains.rider.refactorings.Pages

import com.jetbrains.rider.model.refactorings.SelectTypePartModel
import javax.swing.JList
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener

internal class SelectedIndexListener(private val pageModel: SelectTypePartModel) : ListSelectionListener {
    override fun valueChanged(e: ListSelectionEvent) {
        // The event source is the list itself; its selected index is the newly chosen part
        pageModel.selectedIndex.set((e.source as JList<*>).selectedIndex)
    }
}
