/*
 * Editable list of strings bound to a backend string-set option: the list follows the option's
 * items, and Add/Remove write the changed list back to the option.
 */
package com.jetbrains.rider.settings.simple

import com.jetbrains.rider.model.StringSetOptionItem
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.DefaultListModel
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.JScrollPane

class RiderSimpleStringListControl(lifetime: Lifetime, private val item: StringSetOptionItem) : JPanel(BorderLayout()) {
    private val listModel = DefaultListModel<String>()
    val list = JList(listModel)

    init {
        add(JLabel(item.title), BorderLayout.NORTH)
        add(JScrollPane(list), BorderLayout.CENTER)
        val buttons = JPanel(FlowLayout(FlowLayout.LEFT))
        // Cancelling the input dialog gives null, so nothing is added.
        buttons.add(JButton("Add").apply { addActionListener { JOptionPane.showInputDialog(this, item.title)?.let { addItem(it) } } })
        buttons.add(JButton("Remove").apply { addActionListener { list.selectedValue?.let { removeItem(it) } } })
        add(buttons, BorderLayout.SOUTH)
        // Each new value of items replaces the list contents, including values that addItem and
        // removeItem set from this control.
        item.items.advise(lifetime) { items ->
            listModel.clear()
            items.forEach { listModel.addElement(it) }
        }
        item.enabled.advise(lifetime) { enabled -> list.isEnabled = enabled; buttons.components.forEach { it.isEnabled = enabled } }
        item.visible.advise(lifetime) { isVisible = it }
    }

    fun addItem(text: String) {
        // Empty text is ignored. The new list is the current items plus text, so a duplicate is
        // appended again.
        if (text.isNotEmpty()) item.items.set(current() + text)
    }

    /**
     * Only the first occurrence of text is removed. When text is absent, the unchanged list is
     * still set.
     */
    fun removeItem(text: String) = item.items.set(current() - text)

    /**
     * Before the option has a value, the list counts as empty.
     */
    private fun current(): List<String> = item.items.valueOrNull ?: emptyList()
}
