/*
 * Builds the Extract Parent dialog page as a one-column form. Each control is seeded once from
 * RdExtractParentViewModel and then writes user changes back into it; nothing here listens in the
 * other direction. Rows are stacked with one shared GridBagConstraints whose gridy is bumped after
 * every add, so the order of the add calls is the top-to-bottom order on screen. The
 * dependent-members list at the bottom takes all leftover space.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.editor.event.DocumentAdapter
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.project.Project
import com.intellij.ui.EditorTextField
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.RdExtractParentViewModel
import com.jetbrains.rider.refactorings.Pages.components.DependentMembersList
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.getValueOrThrow

import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.KeyEvent

import javax.swing.ButtonGroup
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

class ExtractParentPage(private val lifetime: Lifetime, private val pageModel: RdExtractParentViewModel, private val project: Project) : JPanel(GridBagLayout()), IRefactoringPage {

    /**
     * Construction fails with IllegalStateException when the project has no IconHost component. It
     * is looked up here because the DependentMembersList is built with it.
     */
    private val iconHost = project.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
    private val verticallyStretchable = true
    private val nameText: EditorTextField

    override val isVerticallyStretchable: Boolean get() = verticallyStretchable
    override val focusableComponent: JComponent? get() = nameText

    init {
        minimumSize = JBUI.size(300, 250)

        // One object is reused for every row: column 0, anchored top-left, with weightx 1.0 so the
        // column takes spare width. A field changed for one row stays changed for later rows
        // unless it is reset.
        val constraints = GridBagConstraints().apply {
            fill = GridBagConstraints.NONE
            anchor = GridBagConstraints.NORTHWEST
            gridheight = 1
            gridwidth = 1
            weightx = 1.0
            weighty = 0.0
            gridx = 0
            gridy = 0
        }

        // Seeded from the model; getValueOrThrow throws if the name property has no value yet.
        nameText = EditorTextField(pageModel.parentName.text.getValueOrThrow())
        JLabel("New base type name:").apply {
            font = JBUI.Fonts.label().asBold()
            // labelFor together with mnemonic N moves focus to the text field when Alt+N is
            // pressed.
            labelFor = nameText
            displayedMnemonic = KeyEvent.VK_N
            this@ExtractParentPage.add(this, constraints)
        }
        constraints.gridy++

        constraints.fill = GridBagConstraints.HORIZONTAL
        // Every edit writes the whole current text back to the model, so the model follows each
        // keystroke.
        nameText.addDocumentListener(object : DocumentAdapter() {
            override fun documentChanged(e: DocumentEvent?) {
                pageModel.parentName.text.set(nameText.text)
            }
        })
        add(nameText, constraints)
        constraints.gridy++

        constraints.fill = GridBagConstraints.NONE
        // Puts a 12-pixel, DPI-scaled gap above the placement section; the inset is reset to 0 for
        // the radio buttons below it.
        constraints.insets = JBUI.insetsTop(12)
        JLabel("New class placement:").apply {
            font = JBUI.Fonts.label().asBold()
            this@ExtractParentPage.add(this, constraints)
        }
        constraints.gridy++

        constraints.insets = JBUI.insets(0)
        // Both buttons are seeded from the same flag with opposite values, so exactly one starts
        // selected.
        val placeBesideChoice = JRadioButton("Place beside", pageModel.placeBeside.getValueOrThrow()).apply {
            mnemonic = KeyEvent.VK_B
            this@ExtractParentPage.add(this, constraints)
        }
        constraints.gridy++
        val placeInAnotherFileChoice = JRadioButton("Place in another file", !pageModel.placeBeside.getValueOrThrow()).apply {
            mnemonic = KeyEvent.VK_A
            // Underlines index 9, the 'a' of "another", instead of the first 'a' at index 2 in
            // "Place".
            displayedMnemonicIndex = 9
            this@ExtractParentPage.add(this, constraints)
        }
        constraints.gridy++

        ButtonGroup().apply {
            add(placeBesideChoice)
            add(placeInAnotherFileChoice)
        }

        // One listener serves both buttons and always reads placeBesideChoice, which is enough
        // because the ButtonGroup keeps the two exclusive. ChangeListener also fires on rollover
        // and press, so the same value may be set more than once.
        val listener = object : ChangeListener {
            override fun stateChanged(e: ChangeEvent?) {
                pageModel.placeBeside.set(placeBesideChoice.isSelected)
            }
        }

        placeBesideChoice.addChangeListener(listener)
        placeInAnotherFileChoice.addChangeListener(listener)

        constraints.insets = JBUI.insetsTop(12)
        DependentMembersList(iconHost, lifetime, pageModel).apply {
            // The tiny preferred size keeps the list from dictating the page size. Fill BOTH with
            // weighty 1.0 below makes it take all remaining height and width.
            preferredSize = JBUI.size(10, 10)
            constraints.insets = JBUI.insetsTop(12)
            constraints.gridy++
            constraints.fill = GridBagConstraints.BOTH
            constraints.weighty = 1.0
            constraints.gridwidth = 2
            this@ExtractParentPage.add(this, constraints)
        }
    }
}
