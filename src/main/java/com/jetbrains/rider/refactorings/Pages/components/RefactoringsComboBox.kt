/*
 * A combo box over the elements of an RdSelectionCollection. It starts on the first included
 * element and marks whichever element the user picks as included. The elements are copied into an
 * array at construction, so later additions to the collection are not shown.
 */
package com.jetbrains.rider.refactorings.Pages.components

import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.refactorings.RdListViewModelElement
import com.jetbrains.rider.model.refactorings.RdSelectionCollection
import com.jetbrains.rider.util.reactive.hasTrueValue

import java.awt.Component

import javax.swing.DefaultListCellRenderer
import javax.swing.JComboBox
import javax.swing.JList

class RefactoringsComboBox(items: RdSelectionCollection, iconHost: IconHost)
    : JComboBox<RdListViewModelElement>(items.modelElements.toTypedArray()) {
    init {
        renderer = RefactoringComboBoxRenderer(iconHost)
        isEditable = false
        selectedIndex = items.modelElements.indexOfFirst { it.included.hasTrueValue }
        // The listener is added after the initial selection, so setting selectedIndex does not
        // write back to the model. Only the picked element's flag is set; the other elements are
        // left untouched.
        addActionListener { items.modelElements[selectedIndex].included.set(true) }
    }

    private class RefactoringComboBoxRenderer(val iconHost: IconHost) : DefaultListCellRenderer() {
        override fun getListCellRendererComponent(list: JList<*>?, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
            // A null value keeps the default rendering from super; otherwise the icon and text
            // come from the element.
            if (value == null)
                return this

            icon = (value as RdListViewModelElement).icon?.toIdeaIcon(iconHost)
            text = value.text.initialText
            return this
        }
    }
}
