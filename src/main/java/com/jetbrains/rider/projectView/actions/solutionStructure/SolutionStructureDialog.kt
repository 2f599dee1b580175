/*
 * Modal dialog for editing the solution structure. It shows a header that explains what inclusion
 * means, then tree and list tabs that both edit one shared SolutionStructureModel. The model is
 * created on a lifetime nested in the project's lifetime. OK applies the model's changes and then
 * ends that lifetime, while Cancel ends it without applying anything.
 */
package com.jetbrains.rider.projectView.actions.solutionStructure

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBTabbedPane
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rider.projectView.getSolutionName
import com.jetbrains.rider.util.idea.defineNestedLifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import java.awt.Dimension
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTabbedPane

class SolutionStructureDialog(project: Project) : DialogWrapper(project, true) {
    private val panel = BorderLayoutPanel().apply { preferredSize = Dimension(850, 600) }
    /**
     * Both OK and Cancel terminate this lifetime, which is the one the model was created with.
     */
    private val lifetimeDefinition: LifetimeDefinition = project.defineNestedLifetime()
    private val solutionStructureModel = SolutionStructureModel(
        lifetimeDefinition.lifetime, project)

    override fun doOKAction() {
        // The changes are applied while the model's lifetime is still alive, and termination
        // follows.
        solutionStructureModel.apply()
        lifetimeDefinition.terminate()
        super.doOKAction()
    }

    override fun doCancelAction() {
        lifetimeDefinition.terminate()
        super.doCancelAction()
    }

    override fun createActions(): Array<Action> {
        // Only OK and Cancel buttons are shown.
        return arrayOf(okAction, cancelAction)
    }

    init {
        panel.addToTop(JLabel("<html><p><b>Solution Structure</b> is a set of rules how Rider maps a <i>Soluton</i> to the <i>physical file system</i>.Generally solution structure generates automatically based on .NET solution and projects. But You can create you own mappings to include/exclude certain directories to/from solution structure</p><p>If a directory is included in the structure, Rider will<ul>  <li>Build Index for files inside</li>  <li>Perform find from <i>Find in Path</i></li>  <li>Provide non .NET features for <i>Web Languages</i></li></ul></p></html>"))
        val tabbedPane = JBTabbedPane(JTabbedPane.TOP).apply {
            add("Tree View", SolutionStructureTreePanel(solutionStructureModel))
            add("List View", SolutionStructureListPanel(solutionStructureModel))
        }
        panel.addToCenter(tabbedPane)
        title = "Solution Structure - ${project.getSolutionName()}"
        // DialogWrapper.init() builds the content through createCenterPanel, so the panel must be
        // filled before this call. This block comes after the property declarations, so the panel
        // and the model already exist when it runs.
        init()
    }

    override fun createCenterPanel(): JComponent? {
        return panel
    }

    override fun getStyle(): DialogStyle {
        return DialogStyle.COMPACT
    }
}
