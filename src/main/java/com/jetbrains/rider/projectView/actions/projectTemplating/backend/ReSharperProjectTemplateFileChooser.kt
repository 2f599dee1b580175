package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.ui.DocumentAdapter
import java.awt.BorderLayout
import javax.swing.JButton
import javax.swing.JFileChooser
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent

/** A text parameter of a backend template: a field, with a browse button that puts a chosen path in it. */
class ReSharperProjectTemplateFileChooser(private val name: String, defaultValue: String, listener: () -> Unit)
    : ReSharperProjectTemplateParameter(JPanel(BorderLayout())) {
    private val field = JTextField(defaultValue)

    override var value: String
        get() = field.text
        set(value) { field.text = value }

    init {
        component.add(field, BorderLayout.CENTER)
        component.add(JButton("...").apply {
            addActionListener {
                val chooser = JFileChooser(field.text.takeIf { it.isNotBlank() })
                chooser.fileSelectionMode = JFileChooser.FILES_AND_DIRECTORIES
                if (chooser.showOpenDialog(component) == JFileChooser.APPROVE_OPTION) field.text = chooser.selectedFile.path
            }
        }, BorderLayout.EAST)
        field.document.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent?) = listener()
        })
    }

    override fun validate(): String? = if (value.isBlank()) "$name is empty" else null
}
