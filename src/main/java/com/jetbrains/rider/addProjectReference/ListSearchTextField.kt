/*
 * The search field above a filtered list: its text goes to the filter text property, and the up and
 * down keys move the list's selection while the focus stays in the field.
 */
package com.jetbrains.rider.addProjectReference

import com.jetbrains.rider.util.reactive.IProperty
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import javax.swing.JList
import javax.swing.JTextField
import javax.swing.ListModel
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class ListSearchTextField(filterText: IProperty<String>, model: ListModel<*>, list: JList<*>) : JTextField(filterText.value) {
  init {
    document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent?) { filterText.value = text }
      override fun removeUpdate(e: DocumentEvent?) { filterText.value = text }
      override fun changedUpdate(e: DocumentEvent?) { filterText.value = text }
    })
    addKeyListener(object : KeyAdapter() {
      override fun keyPressed(e: KeyEvent) {
        val step = when (e.keyCode) { KeyEvent.VK_UP -> -1; KeyEvent.VK_DOWN -> 1; else -> return }
        if (model.size == 0) return
        val index = (list.selectedIndex + step).coerceIn(0, model.size - 1)
        list.selectedIndex = index
        list.ensureIndexIsVisible(index)
        e.consume()
      }
    })
  }
}
