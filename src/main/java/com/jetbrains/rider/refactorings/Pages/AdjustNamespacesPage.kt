/*
 * Refactoring page that shows the model's project files with problems as a single scrollable list
 * filling the whole panel. The list is built once in init from pageModel.projectFilesWithProblems,
 * and it is also the component that receives focus.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.RdAdjustNamespacesViewModel
import com.jetbrains.rider.refactorings.Pages.components.RefactoringsList
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.JComponent
import javax.swing.JPanel

class AdjustNamespacesPage(lifetime: Lifetime, pageModel: RdAdjustNamespacesViewModel, project: Project)
    : JPanel(GridBagLayout()), IRefactoringPage {
    /**
     * Reported true because the list's constraints weight and fill both axes.
     */
    override val isVerticallyStretchable: Boolean = true

    private val fileList: JComponent

    override val focusableComponent: JComponent get() {
        return fileList
    }

    init {
        val constraints = GridBagConstraints()
        // Weights of 1.0 with BOTH fill at cell (0,0) give the only child all the space the panel
        // receives.
        constraints.weighty = 1.0
        constraints.weightx = 1.0
        constraints.fill = GridBagConstraints.BOTH
        constraints.gridx = 0
        constraints.gridy = 0

        // IconHost must be registered on the project, or construction fails with
        // IllegalStateException.
        val iconHost = project.getComponent(IconHost::class.java)
                ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")

        fileList = RefactoringsList(iconHost, lifetime, pageModel.projectFilesWithProblems)
        // The 200x150 minimum is scaled by JBUI for the screen's DPI, which keeps the scroll pane
        // from collapsing.
        minimumSize = JBUI.size(200, 150)
        add(JBScrollPane(fileList), constraints)
    }
}
