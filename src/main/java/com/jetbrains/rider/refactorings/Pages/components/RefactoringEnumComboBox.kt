/*
 * Shows the values of an RdEnumValuesModel in a combo box and keeps the choice in sync in both
 * directions. The inner list model reads the values and the selection from the reactive model on
 * every call and stores no copy of them; it only remembers the last list size so it can fire
 * correct change events. Changes to the enabled state and the selection are pushed from the model
 * into the combo for as long as the lifetime lasts.
 */
package com.jetbrains.rider.refactorings.Pages.components

import com.jetbrains.rider.model.refactorings.RdEnumValuesModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow

import java.awt.Dimension
import javax.swing.AbstractListModel
import javax.swing.ComboBoxModel
import javax.swing.JComboBox

class RefactoringEnumComboBox(
    val lifetime: Lifetime,
    val model: RdEnumValuesModel,
    val useSmallPreferredWidth: Boolean = false
) : JComboBox<String>(MyComboBoxModel(lifetime, model)) {
    private class MyComboBoxModel(val lifetime: Lifetime, val model: RdEnumValuesModel)
        : AbstractListModel<String>(), ComboBoxModel<String> {
        /**
         * Holds the previous size because the removal event must cover the old range. For example,
         * going from 3 to 5 values fires removed 0..2, then added 0..4.
         */
        var lastSize: Int = 0
        init {
            selectedItem = model.selectedValue.valueOrNull
            model.values.advise(lifetime) { it ->
                if (lastSize > 0) fireIntervalRemoved(this, 0, lastSize - 1)
                lastSize = it.size
                if(lastSize > 0) fireIntervalAdded(this, 0, it.size - 1)
            }
        }

        override fun getElementAt(index: Int) = model.values.valueOrThrow[index]

        override fun getSize() = model.values.valueOrNull?.size ?: 0

        override fun getSelectedItem() = model.selectedValue.valueOrNull

        override fun setSelectedItem(anItem: Any?) {
            // A null or non-string item hits the early return, so the model's value stays as it
            // was.
            model.selectedValue.set(anItem as? String ?: return)
        }
    }

    override fun getPreferredSize() : Dimension{
        val originalPreferredSize = super.getPreferredSize()
        // Returns a width of 10 preferred and 1 minimum, keeping the height, so a layout can
        // squeeze the combo well below its text width.
        if(useSmallPreferredWidth){
            return Dimension(10, originalPreferredSize.height)
        }
        return originalPreferredSize;
    }

    override fun getMinimumSize() : Dimension {
        val originalMinimumSize = super.getMinimumSize()
        if(useSmallPreferredWidth){
            return Dimension(1, originalMinimumSize.height)
        }
        return originalMinimumSize
    }

    init {
        model.isEnabled.advise(lifetime) { isEnabled = it }

        model.selectedValue.advise(lifetime) { selectedItemChanged() }
    }
}
