/*
 * List of files and folders bound to a backend file-set option: the list follows the option's items,
 * Add asks for a file or folder and sends it to the backend, Remove sends the selected entry.
 */
package com.jetbrains.rider.settings.simple

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.FileAndFolderSetOptionItem
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.DefaultListModel
import javax.swing.JButton
import javax.swing.JFileChooser
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane

class RiderSimpleFileListControl(lifetime: Lifetime, private val item: FileAndFolderSetOptionItem, private val project: Project?) : JPanel(BorderLayout()) {
    private val listModel = DefaultListModel<String>()
    val list = JList(listModel)

    init {
        add(JLabel(item.title), BorderLayout.NORTH)
        add(JScrollPane(list), BorderLayout.CENTER)
        val buttons = JPanel(FlowLayout(FlowLayout.LEFT))
        // Add fires only when a file or folder was chosen. The list itself is not changed here; it
        // changes only when the backend sends new items.
        buttons.add(JButton("Add").apply { addActionListener { chooseFile()?.let { item.add.fire(it) } } })
        // Remove sends the selected path, if any, to the backend.
        buttons.add(JButton("Remove").apply { addActionListener { list.selectedValue?.let { item.remove.fire(it) } } })
        add(buttons, BorderLayout.SOUTH)
        // Each new item set from the option replaces the whole list contents.
        item.items.advise(lifetime) { items ->
            listModel.clear()
            items.forEach { listModel.addElement(it) }
        }
        // The enabled state applies to the list and all buttons together.
        item.enabled.advise(lifetime) { enabled -> list.isEnabled = enabled; buttons.components.forEach { it.isEnabled = enabled } }
        item.visible.advise(lifetime) { isVisible = it }
    }

    private fun chooseFile(): String? {
        // With no project or no base path, the chooser opens in its default folder.
        val chooser = JFileChooser(project?.basePath)
        chooser.fileSelectionMode = JFileChooser.FILES_AND_DIRECTORIES
        return if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) chooser.selectedFile.path else null
    }
}
