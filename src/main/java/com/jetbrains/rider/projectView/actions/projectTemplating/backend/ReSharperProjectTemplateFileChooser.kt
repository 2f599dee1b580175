/*
 * Builds the control for a text-valued backend template parameter: a text field next to a button
 * that opens a Swing file chooser. value reads and writes the field directly. Every change to the
 * field's document calls listener, and validate refuses a blank value.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.ui.DocumentAdapter
import java.awt.BorderLayout
import javax.swing.JButton
import javax.swing.JFileChooser
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent

/** A text parameter of a backend template: a textField, with a browse button that puts a chosen path in it. */
class ReSharperProjectTemplateFileChooser(private val name: String, defaultValue: String, listener: () -> Unit)
    : ReSharperProjectTemplateParameter(JPanel(BorderLayout())) {
    private val textField = JTextField(defaultValue)

    override var value: String
        get() = textField.text
        set(value) { textField.text = value }

    init {
        component.add(textField, BorderLayout.CENTER)
        component.add(JButton("...").apply {
            addActionListener {
                // A blank field gives a null start folder, so the chooser opens in its default
                // place.
                val chooser = JFileChooser(textField.text.takeIf { it.isNotBlank() })
                // Both files and folders can be picked.
                chooser.fileSelectionMode = JFileChooser.FILES_AND_DIRECTORIES
                // Setting the text here changes the document, so listener is called as for typing.
                if (chooser.showOpenDialog(component) == JFileChooser.APPROVE_OPTION) textField.text = chooser.selectedFile.path
            }
        }, BorderLayout.EAST)
        textField.document.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent?) = listener()
        })
    }

    /**
     * The parameter's name starts the message, e.g. a parameter named Path gives "Path is empty".
     */
    override fun validate(): String? = if (value.isBlank()) "$name is empty" else null
}
