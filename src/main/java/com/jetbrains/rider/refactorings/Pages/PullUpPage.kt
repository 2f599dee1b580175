/*
 * Lays out a page for moving members with two stacked lists: a scrolled RefactoringsList over the
 * view model's elementsToMoveIn, and a DependentMembersList below it built from the same model.
 * Both share one column and a weighty of 1.0, so they split the spare height, and the page reports
 * itself as vertically stretchable.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.RdMoveUpDownViewModel
import com.jetbrains.rider.refactorings.Pages.components.DependentMembersList
import com.jetbrains.rider.refactorings.Pages.components.RefactoringsList
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.JComponent
import javax.swing.JPanel

class PullUpPage(lifetime: Lifetime, pageModel: RdMoveUpDownViewModel, project: Project) :
    JPanel(GridBagLayout()), IRefactoringPage {
    override val focusableComponent: JComponent
    override val isVerticallyStretchable: Boolean = true
    private val jbInsets: JBInsets = JBUI.insetsTop(12)

    init {
        minimumSize = JBUI.size(400, 350)

        val gb = GridBagConstraints()
        gb.gridx = 0
        gb.gridy = 0
        gb.weightx = 1.0
        gb.anchor = GridBagConstraints.NORTHWEST
        // Throws IllegalStateException when the project has no IconHost component, since both
        // lists are built with it.
        val iconHost = project.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        gb.gridy = 2
        gb.insets = JBUI.insetsTop(12)
        gb.insets = JBUI.insets(0)

        // fill the rest of the space
        gb.fill = GridBagConstraints.BOTH
        gb.weighty = 1.0
        gb.gridy = 1
        val elementsList = RefactoringsList(
            iconHost,
            lifetime,
            pageModel.elementsToMoveIn
        )
        focusableComponent = elementsList
        val scrollPane = JBScrollPane(elementsList)
        scrollPane.minimumSize = JBUI.size(250, 100)
        // A tiny preferred size leaves the real size to the grid weights, while the minimum keeps
        // the list at least 250 by 100.
        scrollPane.preferredSize = JBUI.size(10, 10)
        add(scrollPane, gb)

        // add another list with same model
        gb.weighty = 1.0
        gb.gridy = 3

        val membersToCheck: DependentMembersList =
            DependentMembersList(iconHost, lifetime, pageModel)
        membersToCheck.preferredSize = JBUI.size(10, 10)
        add(membersToCheck, gb)
    }
}
