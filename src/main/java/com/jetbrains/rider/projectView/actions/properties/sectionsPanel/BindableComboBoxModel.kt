/*
 * Adapts a reactive optional property to a Swing combo-box model: list contents come from the
 * fixed items list, and picking an entry writes it into the property and then runs onUpdate so the
 * owner can react.
 */
package com.jetbrains.rider.projectView.actions.properties.sectionsPanel

import com.jetbrains.rider.model.RdEditPropertyItemComboBox
import com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue
import com.jetbrains.rider.util.reactive.IOptProperty

import javax.swing.AbstractListModel
import javax.swing.ComboBoxModel

class BindableComboBoxModel(val selectedItem: IOptProperty<RdEditPropertyItemComboBoxValue>, val initialItem: RdEditPropertyItemComboBoxValue, val items: List<RdEditPropertyItemComboBoxValue>, val onUpdate: () -> Unit)
    : AbstractListModel<RdEditPropertyItemComboBoxValue>(), ComboBoxModel<RdEditPropertyItemComboBoxValue> {

    constructor(item: RdEditPropertyItemComboBox, onUpdate: () -> Unit)
            : this(item.value, item.initialValue, item.values, onUpdate)

    override fun getElementAt(index: Int): RdEditPropertyItemComboBoxValue {
        return items[index]
    }

    override fun getSize(): Int {
        return items.size
    }

    override fun getSelectedItem(): Any? {
        // While the property holds no value, the combo box shows initialItem, but nothing is
        // written until the user picks an entry.
        return selectedItem.valueOrNull ?: initialItem
    }

    override fun setSelectedItem(anItem: Any?) {
        selectedItem.set(anItem as RdEditPropertyItemComboBoxValue)
        onUpdate()
    }
}
