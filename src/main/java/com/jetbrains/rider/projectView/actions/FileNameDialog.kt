package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextField
import java.awt.BorderLayout

/**
 * Asks for a name, starting from a suggestion. OK refuses an empty name, and one that [exists] says is taken beside the new
 * item, with its message, and the dialog stays open.
 */
class FileNameDialog(initialName: String, title: String, private val exists: (String) -> Boolean = { false }) : DialogWrapper(true) {
    private val textField = JTextField(initialName, 30)

    /** The name entered, trimmed. */
    val className: String get() = textField.text.trim()

    init {
        setTitle(title)
        init()
    }

    override fun createCenterPanel(): JComponent = JPanel(BorderLayout()).apply { add(textField, BorderLayout.CENTER) }

    override fun getPreferredFocusedComponent(): JComponent = textField

    override fun doValidate(): ValidationInfo? = when {
        className.isEmpty() -> ValidationInfo("Enter a name", textField)
        exists(className) -> ValidationInfo("'$className' already exists", textField)
        else -> null
    }
}
