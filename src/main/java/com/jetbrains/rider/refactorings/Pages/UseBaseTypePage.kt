/*
 * Lets the user pick a base type from a RefactoringsList of pageModel.baseTypes, with two
 * checkboxes below it for 'is' and 'typeof' replacement. Both checkboxes start from the model via
 * valueOrThrow. ChangeIsListener and ChangeTypeOfListener write their state back to the model.
 * Focus goes to the list.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.RdUseBaseTypeViewModel
import com.jetbrains.rider.refactorings.Pages.components.RefactoringsList
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.KeyEvent
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel

class UseBaseTypePage(lifetime: Lifetime, pageModel: RdUseBaseTypeViewModel, project: Project) : JPanel(GridBagLayout()), IRefactoringPage {

    /**
     * Assigned once in init, to the refactorings list.
     */
    override val focusableComponent: JComponent?

    override val isVerticallyStretchable: Boolean = true

    init {
        val iconHost = project.getComponent(IconHost::class.java)
                ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")

        // valueOrThrow throws if changeIs has no value yet, so the model must be filled before the
        // page is built.
        val isCheckbox = JCheckBox("Replace types in 'is' operator", pageModel.changeIs.valueOrThrow)
        isCheckbox.mnemonic = KeyEvent.VK_R
        val typeofCheckbox = JCheckBox("Replace types in 'typeof' operator", pageModel.changeTypeOf.valueOrThrow)
        typeofCheckbox.mnemonic = KeyEvent.VK_T

        // Checkbox change events also fire on rollover and press, so the model can be set
        // repeatedly with the same value.
        isCheckbox.addChangeListener(ChangeIsListener(pageModel, isCheckbox))
        typeofCheckbox.addChangeListener(ChangeTypeOfListener(pageModel, typeofCheckbox))

        val refactoringsList = RefactoringsList(iconHost, lifetime, pageModel.baseTypes)
        focusableComponent = refactoringsList

        val gridConstraints = GridBagConstraints()
        gridConstraints.gridy = 1
        gridConstraints.weightx = 1.0
        gridConstraints.weighty = 1.0
        // The list row takes all extra space. The checkbox rows below get zero weight, so they
        // keep their natural height.
        gridConstraints.fill = GridBagConstraints.BOTH
        add(refactoringsList, gridConstraints)

        // GridBagLayout copies the constraints on add, so reusing and changing this object does
        // not disturb the rows already added.
        gridConstraints.gridy = 2
        gridConstraints.weightx = 0.0
        gridConstraints.weighty = 0.0
        gridConstraints.anchor = GridBagConstraints.WEST
        add(isCheckbox, gridConstraints)
        gridConstraints.gridy = 3
        // Row 3 inherits the zero weights and west anchor set for row 2.
        add(typeofCheckbox, gridConstraints)

        minimumSize = JBUI.size(200, 150)
    }
}
