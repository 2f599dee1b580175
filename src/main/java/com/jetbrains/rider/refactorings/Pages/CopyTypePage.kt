/*
 * Page for copying a type: a title row spans two columns, then Name and namespace rows follow.
 * Their labels are right-aligned in column 0 and their stretching input fields sit in column 1.
 * Both inputs push every edit into the model's text properties. The namespace suggestions follow
 * the model's completion list for the lifetime, and the name editor is what gets focus.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.editor.event.DocumentAdapter
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.ui.EditorTextField
import com.jetbrains.rider.model.refactorings.RdCopyTypeViewModel
import com.jetbrains.rider.refactorings.Pages.components.ReactiveNameSuggestionsField
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow

import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.KeyEvent

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class CopyTypePage(lifetime: Lifetime, pageModel: RdCopyTypeViewModel, project: Project)
    : JPanel(GridBagLayout()), IRefactoringPage {

    /**
     * Set in init to the name editor and returned by getFocusableComponent.
     */
    private val myFocusableComponent: JComponent

    init {
        val titleLabel: JLabel = JLabel(pageModel.titleLabelText)

        // Initial text comes from the model and must be present, since valueOrThrow throws
        // otherwise.
        val editorTextField = EditorTextField(pageModel.newElementName.text.valueOrThrow, project, FileTypes.PLAIN_TEXT)
        val nameLabel = JLabel("Name: ")
        nameLabel.labelFor = editorTextField
        nameLabel.displayedMnemonic = KeyEvent.VK_N

        val namespaceTextField = ReactiveNameSuggestionsField(pageModel.newNamespaceName.text.valueOrThrow, project)
        // Label text is the model's namespaceTitle followed by a colon and a space.
        val namespaceLabel = JLabel("" + (pageModel.namespaceTitle) + ": ")
        namespaceLabel.labelFor = namespaceTextField
        namespaceLabel.displayedMnemonic = KeyEvent.VK_E

        // Every document change copies the whole editor text into newElementName, so the model
        // holds the latest name after each keystroke.
        editorTextField.addDocumentListener(object : DocumentAdapter() {
            override fun documentChanged(e: DocumentEvent?) {
                pageModel.newElementName.text.set(editorTextField.text)
            }
        })
        myFocusableComponent = editorTextField

        namespaceTextField.addDataChangedListener {
            pageModel.newNamespaceName.text.set(namespaceTextField.enteredName)
        }
        // Each new completion list replaces the namespace field's suggestions until the lifetime
        // ends.
        pageModel.newNamespaceName.completionList.advise(lifetime) { v ->
            namespaceTextField.setSuggestions(v.items)
        }

        var constraints = GridBagConstraints()
        constraints.gridx = 0
        constraints.gridy = 0
        constraints.fill = GridBagConstraints.NONE
        constraints.anchor = GridBagConstraints.WEST
        // The title spans both columns of row 0 and keeps its natural size because fill is NONE.
        constraints.gridwidth = 2
        add(titleLabel, constraints)

        constraints.gridy = 1
        // Reset to a single column so the labels occupy only column 0, and EAST aligns them
        // against their fields.
        constraints.gridwidth = 1
        constraints.anchor = GridBagConstraints.EAST
        add(nameLabel, constraints)

        constraints.gridy = 2
        add(namespaceLabel, constraints)


        // The fields go in column 1 and take all extra width through weightx 1.0 and HORIZONTAL
        // fill.
        constraints.gridy = 1
        constraints.gridx = 1
        constraints.weightx = 1.0
        constraints.fill = GridBagConstraints.HORIZONTAL
        constraints.anchor = GridBagConstraints.WEST
        add(editorTextField, constraints)

        constraints.gridy = 2
        add(namespaceTextField, constraints)
    }

    /**
     * Declared nullable, but it always returns the name editor assigned in init.
     */
    override val focusableComponent: JComponent? get() {
        return myFocusableComponent
    }
}
