/*
 * Renders each row of a build result tree. Project nodes show the project's name and icon, looked
 * up by id through the project model view host, in bold. Item nodes show their text with an error
 * or warning icon, and plain tree nodes show empty text. install attaches a new renderer to a tree
 * and returns the scroll pane that the multiline renderer base supplies.
 */
package com.jetbrains.rider.build.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.InvalidDataException
import com.intellij.ui.MultilineTreeCellRenderer
import com.jetbrains.rider.projectView.ProjectModelViewHost
import java.awt.Font
import javax.swing.Icon
import javax.swing.JScrollPane
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

class RiderBuildResultTreeRenderer(private val projectModelViewHost: ProjectModelViewHost) : MultilineTreeCellRenderer() {
    companion object {
        fun install(tree: JTree, projectModelViewHost: ProjectModelViewHost): JScrollPane {
            return MultilineTreeCellRenderer.installRenderer(tree, RiderBuildResultTreeRenderer(projectModelViewHost))
        }
    }

    /**
     * Captured lazily, so this holds the component's font at the first row rendered; boldFont is
     * derived from the font at its own first use.
     */
    private val usualFont by lazy { font }
    private val boldFont by lazy { font.deriveFont(Font.BOLD) }

    /**
     * One shared buffer: every renderNode call overwrites slot 0 and then passes the same array to
     * setText.
     */
    private val textArray = arrayOf("")

    /**
     * Icon defaults to none and font to usualFont, so a caller that omits them clears any icon or
     * bold font left over from the previous row.
     */
    private fun renderNode(text: String, icon: Icon? = null, font: Font = usualFont) {
        setIcon(icon)
        setFont(font)

        textArray[0] = text
        setText(textArray, null)
    }

    override fun initComponent(tree: JTree?, node: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
        when (node) {
            is RiderBuildResultProjectTreeNode -> {
                // A null projectId and an id the host cannot resolve both lead to the "Project not
                // found" label.
                val itemById = node.projectId?.let { projectModelViewHost.getItemById(it) }
                if (itemById == null) {
                    renderNode("Project not found", font = boldFont)
                }
                else {
                    renderNode(itemById.presentableName, itemById.icon, boldFont)
                }
            }
            is RiderBuildResultItemTreeNode -> {
                renderNode(node.text, if (node.isError) AllIcons.General.Error else AllIcons.General.Warning)
            }
            is DefaultMutableTreeNode -> {
                renderNode("")
            }
            else -> {
                // Any other node type makes rendering of that row fail.
                throw InvalidDataException("Unknown rider build result tree node type")
            }
        }
    }
}
