/*
 * Wraps a text field that steers a separate list: Up and Down move the list's selection by one row
 * and scroll that row into view, so a template can be picked without leaving the search box. Text
 * and document listeners are passed straight through to the inner field.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.impl

import java.awt.BorderLayout
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentListener

/** The template list's search field; the up and down keys move the list's selection. */
class ProjectTemplateSearchField(private val list: JList<*>) : JPanel(BorderLayout()) {
    val textEditor = JTextField()

    var text: String
        get() = textEditor.text
        set(value) { textEditor.text = value }

    init {
        add(textEditor, BorderLayout.CENTER)
        textEditor.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                // Any other key returns before consume, so ordinary typing reaches the field.
                val step = when (e.keyCode) { KeyEvent.VK_UP -> -1; KeyEvent.VK_DOWN -> 1; else -> return }
                val index = list.selectedIndex + step
                // At the first or last row the selection stays put, and with no selection (-1)
                // Down selects row 0 while Up does nothing; the key is consumed either way, so the
                // caret doesn't move.
                if (index in 0 until list.model.size) {
                    list.selectedIndex = index
                    list.ensureIndexIsVisible(index)
                }
                e.consume()
            }
        })
    }

    fun addDocumentListener(listener: DocumentListener) = textEditor.document.addDocumentListener(listener)

    /**
     * Focus requests go to the inner field, so the caret lands where the user types.
     */
    override fun requestFocusInWindow(): Boolean = textEditor.requestFocusInWindow()
}
