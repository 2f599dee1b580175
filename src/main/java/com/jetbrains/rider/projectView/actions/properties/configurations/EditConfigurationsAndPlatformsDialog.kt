/*
 * Lists configuration and platform pairs that change only through buttons. Add, Rename and Copy
 * ask for a pair in a small option dialog and pass it to the view model together with the state of
 * the projects check box. Rename, Copy and Remove act on the list's selection and do nothing when
 * no pair is selected. Only an OK button is offered, since each change goes to the model as soon
 * as it is made.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GridLayout
import javax.swing.Action
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextField

/**
 * Lists configuration and platform pairs and adds, renames, copies and removes them through the
 * view model; with [EditConfigurationsAndPlatformsViewModel.affectAllProjects] a check box says
 * whether the change also goes to the projects.
 */
class EditConfigurationsAndPlatformsDialog(project: Project, lifetime: Lifetime, private val model: EditConfigurationsAndPlatformsViewModel)
    : DialogWrapper(project, true) {
    private val list = MyList(lifetime, model)
    /**
     * The box is visible only when the model affects all projects; it starts checked, and its
     * state is passed to the model even while hidden.
     */
    private val alsoProjects = JCheckBox("Also change the projects' configurations", true).apply { isVisible = this@EditConfigurationsAndPlatformsDialog.model.affectAllProjects }

    init {
        setTitle(model.title)
        init()
    }

    override fun createActions(): Array<Action> = arrayOf(okAction)

    override fun createCenterPanel(): JComponent = JPanel(BorderLayout()).apply {
        preferredSize = Dimension(450, 300)
        add(JScrollPane(list), BorderLayout.CENTER)
        add(JPanel(BorderLayout()).apply {
            add(JPanel(GridLayout(0, 1, 0, 4)).apply {
                // Add, Rename and Copy reach the model only when ask returns a pair; a cancelled,
                // empty or duplicate entry changes nothing.
                add(button("Add...") { ask("Add", null)?.let { model.add(it, alsoProjects.isSelected) } })
                add(button("Rename...") { selected()?.let { old -> ask("Rename", old)?.let { model.update(old, it, alsoProjects.isSelected) } } })
                add(button("Copy...") { selected()?.let { old -> ask("Copy", old)?.let { model.copy(old, it, alsoProjects.isSelected) } } })
                add(button("Remove") { selected()?.let { model.remove(it, alsoProjects.isSelected) } })
            }, BorderLayout.NORTH)
        }, BorderLayout.EAST)
        add(alsoProjects, BorderLayout.SOUTH)
    }

    private fun button(text: String, action: () -> Unit) = JButton(text).apply { addActionListener { action() } }

    private fun selected(): RdConfigurationAndPlatform? = list.selectedValue

    /** Asks for a configuration name and platform; null when cancelled, empty or already there. */
    private fun ask(title: String, initial: RdConfigurationAndPlatform?): RdConfigurationAndPlatform? {
        val name = JTextField(initial?.configuration ?: "", 20)
        // The initial platform comes first, then the predefined ones without repeats; e.g. "x64"
        // with predefined [Any CPU, x64] gives [x64, Any CPU].
        val platforms = (listOfNotNull(initial?.platform) + model.predefinedPlatforms).distinct().toTypedArray()
        // The combo is editable, so a platform missing from the list can be typed.
        val platform = JComboBox(platforms).apply { isEditable = true }
        val panel = JPanel(GridLayout(2, 2, 4, 4)).apply {
            add(JLabel("Configuration:")); add(name)
            add(JLabel("Platform:")); add(platform)
        }
        if (JOptionPane.showConfirmDialog(contentPane, panel, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return null
        // Both parts are trimmed; a null combo selection gives an empty platform, which the next
        // check rejects.
        val value = RdConfigurationAndPlatform(name.text.trim(), platform.selectedItem?.toString()?.trim() ?: "")
        if (value.configuration.isEmpty() || value.platform.isEmpty()) return null
        // A pair that already exists is refused with an error, and this includes renaming a pair
        // to itself unchanged.
        if (value in model.allValues) {
            Messages.showErrorDialog(contentPane, "'${value.present()}' already exists", title)
            return null
        }
        return value
    }
}
