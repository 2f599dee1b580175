/*
 * Shows the conflicts found by a move refactoring as a tree and lets the user jump to one. The
 * flat pageModel.conflicts list is turned into a tree by buildTree, where each entry names its
 * parent by index. MyRenderer draws each node from its MoveConflictModel text and icon. A
 * double-click sends the clicked entry's index in that same list through pageModel.navigate.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.refactorings.ConflictsMovePageModel
import com.jetbrains.rider.model.refactorings.MoveConflictModel
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.HashMap

import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeCellRenderer
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeModel

class MoveConflictPage(lifetime: Lifetime, pageModel: ConflictsMovePageModel, project: Project) : JPanel(BorderLayout()), IRefactoringPage {
    override val isVerticallyStretchable: Boolean = true

    init {
        // The renderer needs IconHost to turn model icons into IDE icons, so the page fails at
        // construction when the project has no such component.
        val iconHost = project.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        val tree = JTree()
        tree.cellRenderer = MyRenderer(iconHost)
        tree.model = buildTree(pageModel.conflicts)
        // The root holds only a placeholder model, so it is hidden and the top-level conflicts
        // appear as the first rows.
        tree.isRootVisible = false

        // Double click navigates to the clicked conflict
        tree.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent?) {
                // The safe call makes a null event compare unequal to 2, so it is ignored.
                if (e?.clickCount == 2) {
                    // This is null when the click lands outside any row, which the next check
                    // skips.
                    val selectedPath = tree.getPathForLocation(e.x, e.y)
                    if (selectedPath != null) {
                        val mutableTreeNode = selectedPath.lastPathComponent as DefaultMutableTreeNode
                        // The user object is the same instance taken from the list, and indexOf
                        // returns the first equal entry, so the index fired is the conflict's
                        // position in pageModel.conflicts.
                        pageModel.navigate.fire(pageModel.conflicts.indexOf(mutableTreeNode.userObject))
                    }
                }
                return
            }
        })

        minimumSize = JBUI.size(450, 150)
        add(JBScrollPane(tree), BorderLayout.CENTER)

    }

    /**
     * Builds the tree in one pass, so every parent must come before its children in the list; a
     * parentId of -1 puts the node under the root. For [A(-1), B(0), C(0)], A goes under the root
     * and B and C under A. A parentId that points to a later or missing index makes the !! throw.
     */
    private fun buildTree(list: List<MoveConflictModel>): TreeModel {
        val root = DefaultMutableTreeNode(MoveConflictModel("", null, -1))
        val refs = HashMap<Int, DefaultMutableTreeNode>()
        for (i in list.indices) {
            val node = DefaultMutableTreeNode(list[i])
            refs[i] = node
            if (list[i].parentId == -1) root.add(node)
            else {
                val parent = refs[list[i].parentId]!!
                parent.add(node)
            }
        }
        return DefaultTreeModel(root)
    }

    /**
     * Replaces the default toString label with the conflict's own text and icon.
     */
    private class MyRenderer(val iconHost: IconHost) : DefaultTreeCellRenderer() {
        override fun getTreeCellRendererComponent(
            tree: JTree?,
            value: Any?,
            sel: Boolean,
            expanded: Boolean,
            leaf: Boolean,
            row: Int,
            hasFocus: Boolean
        ): Component {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus)
            if (value is DefaultMutableTreeNode) {
                // Nodes without a MoveConflictModel keep the default rendering from the super
                // call.
                val model = value.userObject as? MoveConflictModel ?: return this
                text = model.text
                // A null model icon clears the icon left by the super call.
                icon = model.icon?.let { toIdeaIcon(it, iconHost) }
                return this
            }
            return this
        }
    }
}
