/*
 * Shows one left-aligned check box that mirrors the deleteFiles flag of the model and also serves
 * as the page's focus target.
 */
package com.jetbrains.rider.refactorings.Pages

import com.jetbrains.rider.model.refactorings.SafeDeleteDeleteFilesModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow

import java.awt.Component
import java.awt.event.KeyEvent

import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel

class SafeDeleteFilePage(
    lifetime: Lifetime,
    model: SafeDeleteDeleteFilesModel
) : JPanel(),
    IRefactoringPage {
    private val deleteFilesCheckbox: JCheckBox

    init {
        layout = BoxLayout(this, BoxLayout.PAGE_AXIS)
        // The initial state is read with valueOrThrow, so deleteFiles must already hold a value
        // when the page is built.
        deleteFilesCheckbox = JCheckBox("Remove empty files", model.deleteFiles.valueOrThrow)
        deleteFilesCheckbox.mnemonic = KeyEvent.VK_R
        deleteFilesCheckbox.alignmentX = Component.LEFT_ALIGNMENT
        // The action listener reacts to clicks rather than setSelected calls, so each user toggle
        // writes the new state back.
        deleteFilesCheckbox.addActionListener { model.deleteFiles.set(deleteFilesCheckbox.isSelected) }
        add(deleteFilesCheckbox)
    }

    override val focusableComponent: JComponent
        get() = deleteFilesCheckbox
}
