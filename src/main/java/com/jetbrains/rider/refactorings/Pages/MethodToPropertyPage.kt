/*
 * Builds the Method To Property page: a property-name editor and, when the model allows it, a
 * create-default checkbox. Each is seeded once from RdMethodToPropertyViewModel and writes user
 * changes straight back to it. The layout is a two-column grid built with one mutated
 * GridBagConstraints, with the description across row 0, then the label in column 0 and the
 * inputs in column 1 from row 1.
 * Focus goes to the editor's inner focus target.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.ui.EditorTextField
import com.jetbrains.rider.model.refactorings.RdMethodToPropertyViewModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.getValueOrThrow

import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.KeyEvent

import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

class MethodToPropertyPage(lifetime: Lifetime, pageModel: RdMethodToPropertyViewModel, project: Project) : JPanel(GridBagLayout()), IRefactoringPage {
    private val myFocusableComponent: JComponent

    override val focusableComponent: JComponent? get() = myFocusableComponent

    init {
        val descriptionLabel = JLabel("Convert method ${pageModel.labelText} to property")

        // Uses the plain-text file type with the project, so the field edits an ordinary string;
        // getValueOrThrow throws if the name has no value.
        val nameEdit = EditorTextField(pageModel.newName.text.getValueOrThrow(), project, FileTypes.PLAIN_TEXT)

        val propertyNameLabel = JLabel("Property name: ")
        val createDefaultCheckbox = JCheckBox("Create default property", pageModel.createDefault.getValueOrThrow())

        propertyNameLabel.labelFor = nameEdit
        propertyNameLabel.displayedMnemonic = KeyEvent.VK_N

        createDefaultCheckbox.mnemonic = KeyEvent.VK_D

        // Writes isSelected on every change event, including rollover and press, so the same value
        // may be sent more than once.
        createDefaultCheckbox.addChangeListener(object : ChangeListener {
            override fun stateChanged(event: ChangeEvent?) {
                pageModel.createDefault.set(createDefaultCheckbox.isSelected)
            }
        }
        )

        nameEdit.addDocumentListener(object : DocumentListener {
            override fun beforeDocumentChange(event: DocumentEvent?) {
            }

            // Copies the full text to the model after every edit; nothing is done before a change.
            override fun documentChanged(event: DocumentEvent?) {
                pageModel.newName.text.set(nameEdit.text)
            }
        })
        // Uses focusTarget rather than the EditorTextField itself, so focusing the page lands
        // inside the editor.
        myFocusableComponent = nameEdit.focusTarget

        val constraints = GridBagConstraints().apply {
            gridx = 0
            gridy = 0
            gridwidth = 2
            anchor = GridBagConstraints.WEST
            fill = GridBagConstraints.NONE
        }
        add(descriptionLabel, constraints)

        // Row 1 with a width of 1 puts the label in column 0 of the row below the description.
        ++constraints.gridy
        constraints.gridwidth = 1
        add(propertyNameLabel, constraints) // label

        // Column 1 gets weightx 1.0 and horizontal fill, so the editor takes all spare width.
        ++constraints.gridx
        constraints.fill = GridBagConstraints.HORIZONTAL // edit
        constraints.weightx = 1.0
        add(nameEdit, constraints)

        // gridx is still 1, so the checkbox appears in the next row under the editor, not under
        // the label. Without canBeDefault it is never added, and the model flag keeps its seeded
        // value.
        if (pageModel.canBeDefault) {
            constraints.gridy = constraints.gridy + 1
            constraints.fill = GridBagConstraints.NONE
            add(createDefaultCheckbox, constraints)
        }
    }
}
