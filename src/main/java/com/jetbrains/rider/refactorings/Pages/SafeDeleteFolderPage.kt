/*
 * Fills the whole page with a RefactoringsList of the model's elementsToBeDeleted. With both
 * weights at 1.0 and BOTH fill the list takes all spare room, and isVerticallyStretchable lets the
 * page grow in height. The list is also the focus target.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.RdSafeDeleteFolderViewModel
import com.jetbrains.rider.refactorings.Pages.components.RefactoringsList
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.JComponent
import javax.swing.JPanel

class SafeDeleteFolderPage(
    lifetime: Lifetime,
    model: RdSafeDeleteFolderViewModel,
    project: Project
) : JPanel(GridBagLayout()), IRefactoringPage {
    override val focusableComponent: JComponent
    override val isVerticallyStretchable: Boolean = true


    init {
        // Fails with IllegalStateException if the project has no IconHost component, before any
        // child is added.
        val iconHost = project.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        val list = RefactoringsList(
            iconHost, lifetime, model.elementsToBeDeleted
        )
        val gb = GridBagConstraints()
        gb.gridx = 0
        gb.gridy = 0
        gb.weightx = 1.0
        gb.weighty = 1.0
        gb.anchor = GridBagConstraints.NORTHWEST
        gb.fill = GridBagConstraints.BOTH
        focusableComponent = list
        add(list, gb)
        // Keeps the page at least 200 by 150 scaled units.
        setMinimumSize(JBUI.size(200, 150))

    }

}
