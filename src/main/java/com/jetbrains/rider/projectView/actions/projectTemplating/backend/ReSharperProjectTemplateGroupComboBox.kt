/*
 * Wraps a combo box of group options as a template parameter whose string value is the selected
 * option's name. The initial option is applied before the item listener is attached, so the
 * callback reports only later selections, passing the parameter name and the new option. A custom
 * renderer shows each option's presentation text. A box with a single option is disabled, since
 * there is nothing to choose.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.jetbrains.rider.model.RdProjectTemplateGroupOption
import java.awt.Component
import java.awt.event.ItemEvent
import javax.swing.DefaultListCellRenderer
import javax.swing.JComboBox
import javax.swing.JList

class ReSharperProjectTemplateGroupComboBox(name: String, options: List<RdProjectTemplateGroupOption>, option: String, listener: (name: String, option: String) -> Unit) : ReSharperProjectTemplateParameter(JComboBox(options.toTypedArray())) {

    private val comboBox get() = component as JComboBox<RdProjectTemplateGroupOption>

    private val selectedOption get() = comboBox.selectedItem as RdProjectTemplateGroupOption

    override var value: String
        get() = selectedOption.option
        set(value) {
            // Matching ignores case, so "Web" selects an option named "web". If no option matches,
            // the current selection stays as it was.
            for (i in 0 until comboBox.itemCount) {
                val item = comboBox.getItemAt(i) as RdProjectTemplateGroupOption
                if (item.option.equals(value, ignoreCase = true)) {
                    comboBox.selectedItem = item
                    break
                }
            }
        }

    /**
     * This follows the current selection, so it changes whenever the user picks another option.
     */
    val content get() = selectedOption.item

    init {
        value = option

        comboBox.addItemListener {
            // Swing also sends DESELECTED for the previous item, and filtering on SELECTED keeps
            // each change from being reported twice.
            if (it.stateChange == ItemEvent.SELECTED)
                listener(name, selectedOption.option)
        }

        comboBox.renderer = object : DefaultListCellRenderer() {
            override fun getListCellRendererComponent(list: JList<*>?, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component {
                val component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
                text = (value as RdProjectTemplateGroupOption).presentation
                return component
            }
        }

        if (options.size == 1) {
            comboBox.isEnabled = false
        }
    }
}
