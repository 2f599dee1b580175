/*
 * Builds the Make Non-Static page as a single RefactoringsList over the model's parameterInfos,
 * filling the whole panel. The list is both the only content and the focus target, and the page
 * reports itself vertically stretchable.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.RdMakeNonStaticViewModel
import com.jetbrains.rider.refactorings.Pages.components.RefactoringsList
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.JComponent
import javax.swing.JPanel

class MakeNonStaticPage(lifetime: Lifetime, pageModel: RdMakeNonStaticViewModel, project: Project) : JPanel(GridBagLayout()), IRefactoringPage {
    private val verticallyStretchable = true
    private val myFocusableComponent: JComponent

    override val isVerticallyStretchable: Boolean get() = verticallyStretchable
    override val focusableComponent: JComponent? get() = myFocusableComponent

    init {
        // Looked up on each construction; throws IllegalStateException if the project has no
        // IconHost.
        val iconHost = project.getComponent(IconHost::class.java)
                ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        val refactoringList = RefactoringsList(iconHost, lifetime, pageModel.parameterInfos )
        myFocusableComponent = refactoringList

        // Weights of 1.0 in both directions with fill BOTH let the list take all space in the
        // panel; the panel's minimum size is set to 200x150 afterwards.
        add(refactoringList, GridBagConstraints().apply {
            gridx = 0
            gridy = 0
            weightx = 1.0
            weighty = 1.0
            anchor = GridBagConstraints.NORTHWEST
            fill = GridBagConstraints.BOTH
        })

        minimumSize = JBUI.size(200, 150)
    }
}
