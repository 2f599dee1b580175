/*
 * Collects build events into a two-level Swing tree: project nodes under a hidden root, each
 * holding sorted item nodes for errors and warnings. addBuildEvent resolves the event's file,
 * writes its display text and inserts both nodes in sorted position. Repaints from resize, move,
 * show and new events are batched through one grouping event. Previous and next occurrences are
 * found by treating all items across projects as one flat, zero-based list. Enter and double click
 * navigate to the selected node's source, and the selection can be copied as text.
 */
package com.jetbrains.rider.build.ui

import com.intellij.ide.OccurenceNavigator.OccurenceInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.impl.VfsRootAccess
import com.intellij.pom.Navigatable
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rider.model.BuildEvent
import com.jetbrains.rider.model.BuildEventKind
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.ui.RiderGroupingEvent
import com.jetbrains.rider.util.idea.getApplication
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.io.File
import javax.swing.border.EmptyBorder
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

class RiderBuildResultTreeModel(private val project: Project, private val projectModelViewHost: ProjectModelViewHost){
    val root = DefaultMutableTreeNode()
    val tree = Tree(DefaultTreeModel(root)).apply {
        // A row height of zero lets the cell renderer decide each row's height, as Swing's JTree
        // does for non-positive values.
        rowHeight = 0
        isRootVisible = false
        emptyText.text = "No build events"

        TreeUtil.installActions(this)

        EditSourceOnDoubleClickHandler.install(this)
        addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                if (e.keyCode == KeyEvent.VK_ENTER) {
                    // This is null when nothing is selected, when the selection is not a build
                    // result node, or when that node yields no navigatable.
                    val navigatable = navigatableForSelected
                    if (navigatable != null)
                        navigatable.navigate(false)
                }
            }
        })
    }
    /**
     * The scroll pane returned here is the component given a border in init.
     */
    val treeScrollPane = RiderBuildResultTreeRenderer.install(tree, projectModelViewHost)

    private val updateUiGroupingEvent = RiderGroupingEvent("Update build result tree UI", project, 1000) {
        // A hidden tree is not refreshed, so bursts of events while the tool window is closed cost
        // nothing.
        if (tree.isShowing) {
            tree.updateUI()
        }
    }

    val navigator = RiderBuildResultTreeNavigator(this)

    init {
        tree.addComponentListener(object : ComponentAdapter() {
            // Resizing, moving or showing the tree all schedule the same batched refresh rather
            // than updating at once.
            override fun componentResized(e: ComponentEvent?) = updateUiGroupingEvent.fireIncoming()
            override fun componentMoved(e: ComponentEvent?) = updateUiGroupingEvent.fireIncoming()
            override fun componentShown(e: ComponentEvent?) = updateUiGroupingEvent.fireIncoming()
        })

        treeScrollPane.border = EmptyBorder(1, 1, 1, 1)
    }

    fun clearTree() {
        // Clearing refreshes immediately instead of going through the grouping event.
        root.removeAllChildren()
        tree.updateUI()
    }

    val navigatableForSelected: Navigatable?
        get() = (tree.selectionPath?.lastPathComponent as? RiderBuildResultTreeNode)?.createNavigatable(project)

    /**
     * Sums item children of every project node, giving the size of the flat item list; projects
     * with 3 and 2 items give 5.
     */
    private fun countItems(): Int = root.children().toList().filterIsInstance<RiderBuildResultProjectTreeNode>().sumBy { it.childCount }

    /**
     * Maps a flat index to its item node, returning null when the index is out of range.
     */
    private fun findItemNode(index: Int): RiderBuildResultItemTreeNode? {
        if (index < 0 || index >= countItems()) return null

        var offset = 0
        for (node in root.children().toList()) {
            val childNode = node as RiderBuildResultProjectTreeNode

            // With project sizes 3 and 2, index 4 fails at offset 0, then at offset 3 returns
            // child 1 of the second project.
            if (index < offset + childNode.childCount)
                return childNode.getChildAt(index - offset) as RiderBuildResultItemTreeNode

            offset += childNode.childCount
        }

        return null
    }

    /**
     * Inverse of findItemNode: counts items in tree order until the node matches, or returns -1
     * when it is not in the tree.
     */
    private fun indexOfItem(node: RiderBuildResultItemTreeNode): Int {
        var index = 0

        for (projectNode in root.children().toList()) {
            for (itemNode in (projectNode as RiderBuildResultProjectTreeNode).children().toList()) {
                if (itemNode == node)
                    return index
                index++
            }
        }

        return -1
    }

    /**
     * dir is -1 for previous and 1 for next; with no selection no position is reported.
     */
    private fun findOccurrenceFromSelection(dir: Int): OccurenceInfo {
        val path = tree.selectionPath
        if (path != null && path.lastPathComponent != null)
            return findOccurrenceFrom(path.lastPathComponent as RiderBuildResultTreeNode, dir)

        return OccurenceInfo.position(-1, countItems())
    }

    private fun findOccurrenceFrom(node: RiderBuildResultTreeNode, dir: Int): OccurenceInfo {
        val count = countItems()
        // A detached node with no children has nothing to step from.
        if (node.parent == null && node.childCount == 0)
            return OccurenceInfo.position(-1, count)

        return when (node) {
            // A selected project node is resolved relative to its first item
            is RiderBuildResultProjectTreeNode -> {
                val firstNode = node.firstChild as RiderBuildResultItemTreeNode
                // Capping dir at 0 makes "next" land on the first item itself, while "previous"
                // stays -1 and reaches the last item of the preceding project.
                findOccurrenceFrom(firstNode, dir.coerceAtMost(0))
            }

            is RiderBuildResultItemTreeNode -> {
                // From flat index 2 with dir 1 the target is index 3, reported as position 4 of
                // the count; stepping past either end gives position -1.
                val index = indexOfItem(node) + dir
                val nextNode = findItemNode(index)
                if (nextNode != null) {
                    val navigatable = nextNode.createNavigatable(project)
                    if (navigatable != null)
                        // Only a target with a navigatable yields an info that can navigate; the
                        // target node and tree are passed along with it.
                        OccurenceInfo(RiderBuildResultTreeNodeNavigatable(navigatable, nextNode, tree), index + 1, count)
                    else
                        OccurenceInfo.position(index + 1, count)
                } else {
                    OccurenceInfo.position(-1, count)
                }
            }

            else -> throw IndexOutOfBoundsException()
        }
    }

    // Inserts the child in sorted order, or returns the equal child already present
    private inline fun <reified T> insertNode(node: DefaultMutableTreeNode, child: T, expand : Boolean = false): T where T : RiderBuildResultTreeNode, T : Comparable<T> {
        val children = node.children().toList().filterIsInstance<T>()
        // Binary search is valid because every child was inserted at its sorted place; a result of
        // -3 means insert at 2.
        val index = children.binarySearch(child)
        return if (index >= 0) {
            children[index]
        } else {
            node.insert(child, -(index + 1))
            if (expand) {
                tree.expandPath(TreePath(node.path))
            }
            child
        }
    }

    fun addBuildEvent(buildEvent: BuildEvent) {
        // An equal project node already in the tree is reused, so each project appears once.
        val projectNode = insertNode(root, RiderBuildResultProjectTreeNode(buildEvent.projectId))

        val file = resolveFile(buildEvent.filePath, buildEvent.projectId)

        val itemNode = RiderBuildResultItemTreeNode(buildEvent.kind == BuildEventKind.Error, describeEvent(buildEvent, file), file, buildEvent.line ?: 0, buildEvent.column ?: 0)
        // Checked before inserting, so a project is expanded only when its first item arrives and
        // later collapses are left alone.
        val firstNode = projectNode.childCount == 0
        val children = projectNode.children().toList().filterIsInstance<RiderBuildResultItemTreeNode>()
        val index = children.binarySearch(itemNode)
        // An item comparing equal to an existing one is dropped, so duplicate events show once.
        if (index < 0) {
            projectNode.insert(itemNode, -(index + 1))
            if (firstNode) {
                tree.expandPath(TreePath(projectNode.path))
            }
        }

        // The new node appears on screen only when the batched refresh runs.
        updateUiGroupingEvent.fireIncoming()
    }

    /**
     * Absolute paths are looked up directly; relative paths are resolved against the directory of
     * the project's file, and anything else yields null.
     */
    private fun resolveFile(path: String, id: Int?): VirtualFile? {
        if (getApplication().isUnitTestMode)
            VfsRootAccess.allowRootAccess(path) // hack for test purposes

        val file = File(path)
        if (file.isAbsolute) {
            // Passing false skips a refresh, so only files the virtual file system already knows
            // are found.
            return VfsUtil.findFileByIoFile(file, false)
        }
        else if (id != null) {
            val projTreeItem = projectModelViewHost.getItemById(id)
            if (projTreeItem != null) {
                val projFile = projTreeItem.file
                if (projFile != null) {
                    val combinedFile = File(projFile.parent, file.path)
                    return VfsUtil.findFileByIoFile(combinedFile, false)
                }
            }
        }

        return null
    }

    private fun describeEvent(event: BuildEvent, file: VirtualFile?): String {
        if (file == null)
            return event.message ?: ""

        val line = event.line ?: 0
        val column = event.column ?: 0
        return "" + file.name + formatLocation(line, column) + ": [${event.code}] ${event.message}"
    }

    private fun formatLocation(line: Int, column: Int): String {
        // A column is shown only alongside a positive line, and a line of 0 gives no location.
        return if (line > 0 && column > 0)
            "(" + line + ", " + column + ")"
        else if (line > 0)
            "($line)"
        else
            ""
    }

    /**
     * Project nodes copy as their presentable name, items indented by two spaces; other nodes give
     * empty text, which the joiner filters out.
     */
    private fun describeNode(userObject: Any?): String {
        return when (userObject) {
            is RiderBuildResultProjectTreeNode -> userObject.projectId?.let { projectModelViewHost.getItemById(it) }?.presentableName ?: ""
            is RiderBuildResultItemTreeNode -> "  " + userObject.text
            else -> ""
        }
    }

    val textForCopy: String
        get() = tree.selectionPaths?.joinNodeTexts() ?: ""

    private fun Array<TreePath>.joinNodeTexts(): String {
        return map { it.lastPathComponent }
                .map { describeNode(it) }
                .filter { it.isNotEmpty() }
                .joinToString(separator = "\n")
    }

    val prevNodeOccurenceInfo: OccurenceInfo
        get() = findOccurrenceFromSelection(-1)

    val nextNodeOccurenceInfo: OccurenceInfo
        get() = findOccurrenceFromSelection(1)
}
