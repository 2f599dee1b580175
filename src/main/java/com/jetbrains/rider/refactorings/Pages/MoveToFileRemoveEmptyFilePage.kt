/*
 * Builds the page for moving code into a file: a bold label, a name-suggestion field holding the
 * target file name and, only when the model allows it, a checkbox for removing the source file.
 * Components stack top to bottom in a BoxLayout. Completion lists from the model feed the field
 * while the lifetime lasts, and field edits flow back into the model's file name. The checkbox
 * state is copied into the model's removeOld flag whenever the box reports a change.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.refactorings.RdMoveIntoFileViewModel
import com.jetbrains.rider.refactorings.Pages.components.ReactiveNameSuggestionsField
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow
import java.awt.Component
import java.awt.GridBagConstraints
import java.awt.event.KeyEvent
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

internal class MoveToFileRemoveEmptyFilePage(lifetime: Lifetime, pageModel: RdMoveIntoFileViewModel,
                                             project: Project) : JPanel(), IRefactoringPage {

    /**
     * Kept so that focusableComponent can delegate to the field's inner focusable component.
     */
    private val myTextField: ReactiveNameSuggestionsField

    override val focusableComponent: JComponent?
        get() = myTextField.focusableComponent

    init {
        val constr = GridBagConstraints()
        constr.gridx = 0
        constr.gridy = 0
        constr.anchor = GridBagConstraints.NORTHWEST

        layout = BoxLayout(this, BoxLayout.PAGE_AXIS)
        val namespaceLabel = JLabel("Target file name:")
        namespaceLabel.font = JBUI.Fonts.label().asBold()
        add(namespaceLabel, constr)

        constr.gridy = 1
        constr.weightx = 1.0
        constr.fill = GridBagConstraints.HORIZONTAL

        layout = BoxLayout(this, BoxLayout.PAGE_AXIS)

        val namespaceNameField = ReactiveNameSuggestionsField(pageModel.fileName.text.valueOrThrow, project)

        // Selecting the initial name lets the user overwrite it by typing straight away.
        namespaceNameField.selectAll()

        // The listener receives a Boolean flag, and the model's file name is updated only when it
        // is false, so changes reported with true never reach the model.
        namespaceNameField.addDataChangedListener {
            if (!it)
                pageModel.fileName.text.set(namespaceNameField.enteredName)
        }
        // Each completion list from the model replaces the field's suggestions until the lifetime
        // ends.
        pageModel.fileName.completionList.advise(lifetime) {
            namespaceNameField.setSuggestions(it.items)
        }
        namespaceNameField.alignmentX = Component.LEFT_ALIGNMENT
        add(namespaceNameField, constr)
        myTextField = namespaceNameField

        val removeSourceFileCheckBox = JCheckBox("Remove source file")
        // The box starts checked exactly when the model says the source file can be removed.
        removeSourceFileCheckBox.isSelected = pageModel.canRemove

        // A Swing ChangeListener also fires on rollover, arm and press, not only on selection, so
        // removeOld may be set repeatedly with the same value.
        removeSourceFileCheckBox.addChangeListener(object : ChangeListener {
            override fun stateChanged(e: ChangeEvent?) {
                pageModel.removeOld.set(removeSourceFileCheckBox.isSelected)
            }
        })
        removeSourceFileCheckBox.mnemonic = KeyEvent.VK_R
        removeSourceFileCheckBox.alignmentX = Component.LEFT_ALIGNMENT
        // When removal is not allowed the checkbox is never added, and the page shows only the
        // label and the field.
        if (pageModel.canRemove)
            add(removeSourceFileCheckBox)

    }
}
