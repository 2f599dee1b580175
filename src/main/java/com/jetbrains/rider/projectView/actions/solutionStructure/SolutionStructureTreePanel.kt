/*
 * Shows the folders under the solution file's folder as a tree of check boxes. A box is checked
 * when the model reports that folder as in the content model. The tree is filled lazily, always
 * one level deeper than what is shown, so that nodes with subfolders get expand handles. Clicking
 * a row toggles that folder in the model's explicit sets and then calls update(). The tree
 * repaints when the model's change signal fires.
 */
package com.jetbrains.rider.projectView.actions.solutionStructure

import com.jetbrains.rider.projectView.solutionFile
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.io.File
import javax.swing.JCheckBox
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeCellRenderer

/**
 * The folders under the solution's folder as a tree of check boxes: checked when the folder is in
 * the solution structure; a click includes or excludes it (in the dialog's working copy).
 */
class SolutionStructureTreePanel(private val model: SolutionStructureModel) : JPanel(BorderLayout()) {
    private val root = folderNode(model.project.solutionFile.absoluteFile.parentFile)
    private val tree = JTree(DefaultTreeModel(root))

    init {
        tree.cellRenderer = TreeCellRenderer { _, value, _, _, _, _, _ ->
            val file = ((value as DefaultMutableTreeNode).userObject as File)
            // A new check box is built for each paint, so its state always follows the model. It
            // is not opaque, so the tree's own background shows through.
            JCheckBox(file.name, model.isInContentModel(file)).apply { isOpaque = false }
        }
        tree.addTreeWillExpandListener(object : javax.swing.event.TreeWillExpandListener {
            // Just before a node expands, its children get their own children, so they in turn
            // show as expandable.
            override fun treeWillExpand(event: javax.swing.event.TreeExpansionEvent) {
                (event.path.lastPathComponent as DefaultMutableTreeNode).children().toList()
                    .forEach { addChildren(it as DefaultMutableTreeNode) }
            }
            override fun treeWillCollapse(event: javax.swing.event.TreeExpansionEvent) {}
        })
        tree.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                val path = tree.getPathForLocation(e.x, e.y) ?: return
                // A click anywhere on a row toggles that row's folder, not only a click on the
                // box.
                toggle((path.lastPathComponent as DefaultMutableTreeNode).userObject as File)
            }
        })
        root.children().toList().forEach { addChildren(it as DefaultMutableTreeNode) }
        model.change.advise(model.lifetime) { tree.repaint() }
        add(JScrollPane(tree), BorderLayout.CENTER)
    }

    private fun folderNode(folder: File) = DefaultMutableTreeNode(folder).also { addChildren(it) }

    private fun addChildren(node: DefaultMutableTreeNode) {
        // The guard makes repeated expands add nothing twice.
        if (node.childCount > 0) return
        val folder = node.userObject as File
        // Folders whose names start with a dot are skipped. Sorting ignores case. A folder that
        // cannot be listed gives null and so no children.
        folder.listFiles { f: File -> f.isDirectory && !f.name.startsWith(".") }?.sortedBy { it.name.lowercase() }
            ?.forEach { node.add(DefaultMutableTreeNode(it)) }
    }

    /**
     * A plain flip would not work for inherited states. A checked folder first loses its own
     * include. If it is still in the content model (for example, under an included parent), it
     * gets an explicit exclude. The unchecked case is the mirror of this: drop the exclude, then
     * add an include only if the folder is still out.
     */
    private fun toggle(folder: File) {
        if (model.isInContentModel(folder)) {
            model.explicitIncludes.remove(folder)
            if (model.isInContentModel(folder)) model.explicitExcludes.add(folder)
        } else {
            model.explicitExcludes.remove(folder)
            if (!model.isInContentModel(folder)) model.explicitIncludes.add(folder)
        }
        model.update()
    }
}
