/*
 * Builds a one-row form with a label and a text editor for the new type name, bound to the newName
 * text property of the view model. The editor starts with the model's current text and pushes
 * every edit back into that property, so the model always holds what is typed. Nothing flows from
 * the model back into the field after construction.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.ui.EditorTextField
import com.jetbrains.rider.model.refactorings.RdMoveTypeToOuterViewModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow

import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.KeyEvent

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class MoveTypeToOuterPage(lifetime: Lifetime, pageModel: RdMoveTypeToOuterViewModel, project: Project) :
    JPanel(GridBagLayout()), IRefactoringPage {
    override val focusableComponent: JComponent?

    init {
        // The initial text is read with valueOrThrow, so newName must already hold a value when
        // the page is built.
        val nameEditField = EditorTextField(pageModel.newName.text.valueOrThrow, project, FileTypes.PLAIN_TEXT)
        val label = JLabel("Type name: ")

        // Copies the full field text into the model after each document change; the before-change
        // hook does nothing.
        nameEditField.addDocumentListener(object : DocumentListener {
            override fun beforeDocumentChange(event: DocumentEvent?) {
            }

            override fun documentChanged(event: DocumentEvent?) {
                pageModel.newName.text.set(nameEditField.text)
            }
        })

        // Linking the label to the editor lets its N mnemonic move focus into the field.
        label.labelFor = nameEditField
        label.displayedMnemonic = KeyEvent.VK_N
        focusableComponent = nameEditField.focusTarget

        val c = GridBagConstraints()
        c.gridx = 0
        c.gridy = 0
        c.gridwidth = 2
        c.anchor = GridBagConstraints.WEST
        c.fill = GridBagConstraints.NONE

        c.gridy = 1
        c.gridwidth = 1
        add(label, c)
        // The editor sits in column 1 and alone takes the extra width, so the label keeps its
        // natural size.
        c.gridx = 1
        c.fill = GridBagConstraints.HORIZONTAL
        c.weightx = 1.0
        add(nameEditField, c)
    }
}
