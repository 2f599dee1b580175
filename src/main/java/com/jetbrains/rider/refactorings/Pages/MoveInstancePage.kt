/*
 * Shows the move targets from pageModel.targets in a RefactoringsList inside a scroll pane that
 * fills the whole panel. The list is also offered as the page's focusable component, so focus can
 * be placed on it.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.RdMoveInstanceViewModel
import com.jetbrains.rider.refactorings.Pages.components.RefactoringsList
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.JComponent
import javax.swing.JPanel

class MoveInstancePage(
    lifetime: Lifetime,
    pageModel: RdMoveInstanceViewModel,
    project: Project
) : JPanel(), IRefactoringPage {
    /**
     * This holds the list built in init and is returned as focusableComponent.
     */
    private val myFocusableComponent: JComponent

    override val isVerticallyStretchable = true
    override val focusableComponent: JComponent? get() = myFocusableComponent

    init {
        layout = GridBagLayout()

        val iconHost = project.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        val list = RefactoringsList(iconHost, lifetime, pageModel.targets)
        myFocusableComponent = list

        // A single cell with weight 1.0 on both axes and fill BOTH makes the scroll pane take all
        // the space the panel gets, which matches isVerticallyStretchable.
        val constraints = GridBagConstraints()
        constraints.gridx = 0
        constraints.gridy = 0
        constraints.anchor = GridBagConstraints.WEST
        constraints.weightx = 1.0
        constraints.weighty = 1.0
        constraints.fill = GridBagConstraints.BOTH
        add(JBScrollPane(list), constraints)
        minimumSize = JBUI.size(200, 150)
    }
}
