package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.ui.DialogWrapper
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextField
import java.awt.BorderLayout

/** Asks for a name, starting from a suggestion. */
class FileNameDialog(initialName: String, title: String) : DialogWrapper(true) {
    private val textField = JTextField(initialName, 30)

    /** The name entered, trimmed. */
    val className: String get() = textField.text.trim()

    init {
        setTitle(title)
        init()
    }

    override fun createCenterPanel(): JComponent = JPanel(BorderLayout()).apply { add(textField, BorderLayout.CENTER) }

    override fun getPreferredFocusedComponent(): JComponent = textField
}
