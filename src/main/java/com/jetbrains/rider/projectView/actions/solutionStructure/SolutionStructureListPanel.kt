/*
 * Shows the model's explicitly included and excluded folders as two lists side by side. Each list
 * has Add and Remove buttons that edit the model's sets in place and then call update(). The lists
 * are rebuilt from the sets when the panel is built and each time the model's change signal fires,
 * within the model's lifetime.
 */
package com.jetbrains.rider.projectView.actions.solutionStructure

import java.awt.BorderLayout
import java.awt.GridLayout
import java.io.File
import javax.swing.BorderFactory
import javax.swing.DefaultListModel
import javax.swing.JButton
import javax.swing.JFileChooser
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane

/** The folders the user attached to (included) and detached from (excluded) the solution structure, as two editable lists. */
class SolutionStructureListPanel(private val structure: SolutionStructureModel) : JPanel(GridLayout(1, 2)) {
    private val included = DefaultListModel<File>()
    private val excluded = DefaultListModel<File>()

    init {
        // The two sets are passed in crossed order, so a folder added in one section is taken out
        // of the other.
        add(section("Included folders", included, structure.explicitIncludes, structure.explicitExcludes))
        add(section("Excluded folders", excluded, structure.explicitExcludes, structure.explicitIncludes))
        refresh()
        // Refresh is the only place the list models are filled, so the lists show an edit only
        // after the model fires its change signal.
        structure.change.advise(structure.lifetime) { refresh() }
    }

    private fun section(title: String, listModel: DefaultListModel<File>, set: MutableSet<File>, other: MutableSet<File>): JPanel {
        val list = JList(listModel)
        val add = JButton("Add...").apply {
            addActionListener {
                val chooser = JFileChooser(structure.project.basePath)
                chooser.fileSelectionMode = JFileChooser.DIRECTORIES_ONLY
                if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    // The folder is removed from the opposite set first, so it is never both
                    // included and excluded.
                    other.remove(chooser.selectedFile)
                    set.add(chooser.selectedFile)
                    structure.update()
                }
            }
        }
        val remove = JButton("Remove").apply {
            addActionListener {
                // Only this section's set is changed; the list shows the removal once refresh runs
                // on the next change signal.
                set.removeAll(list.selectedValuesList.toSet())
                structure.update()
            }
        }
        return JPanel(BorderLayout()).apply {
            border = BorderFactory.createTitledBorder(title)
            add(JScrollPane(list), BorderLayout.CENTER)
            add(JPanel().apply { add(add); add(remove) }, BorderLayout.SOUTH)
        }
    }

    /**
     * Sorting by path gives a stable order whatever order the sets hold their files in.
     */
    private fun refresh() {
        included.clear()
        structure.explicitIncludes.sortedBy { it.path }.forEach { included.addElement(it) }
        excluded.clear()
        structure.explicitExcludes.sortedBy { it.path }.forEach { excluded.addElement(it) }
    }
}
