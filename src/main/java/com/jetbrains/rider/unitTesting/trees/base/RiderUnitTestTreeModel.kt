/*
 * Keeps a Swing tree of unit test nodes in step with the facade's element repository. Each element
 * id maps to one element node, placed either under its parent element's node or under a chain of
 * project nodes chosen by the enabled grouping rules. Rebuilds run on a single-thread scheduler,
 * or directly when headless, either for a list of ids or for every id in allElements. A change to
 * the grouping rules requests a full rebuild through a grouping event. Subclasses supply node
 * creation, membership and invalidation, while selection, occurrence navigation, copy text and
 * trace logging all read the same tree.
 */
package com.jetbrains.rider.unitTesting.trees.base

import com.intellij.ide.OccurenceNavigator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.pom.Navigatable
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.containers.HashMap
import com.jetbrains.rider.model.RdUnitTestElement
import com.jetbrains.rider.model.RdUnitTestSelection
import com.jetbrains.rider.ui.RiderGroupingEvent
import com.jetbrains.rider.unitTesting.RiderUnitTestElementRepository
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.RiderUnitTestGroupingRuleType
import com.jetbrains.rider.unitTesting.trees.session.RiderUnitTestSessionNode
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.threading.SingleThreadScheduler

import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath
import kotlin.math.max

/**
 * Subclasses decide which element ids belong to the tree through containsElement and allElements,
 * and how nodes are built. The base class owns placement, moving, removal, pruning and selection.
 */
abstract class RiderUnitTestTreeModel(
    protected val facade: RiderUnitTestFacade,
    val root: RiderUnitTestProjectNode,
    protected val headless: Boolean = false
) {
    protected val elementRepository: RiderUnitTestElementRepository = facade.elementRepository

    /**
     * Non-headless rebuilds, both per-id and full, are queued on this one scheduler thread, which
     * is tied to the facade's component lifetime.
     */
    private val scheduler = SingleThreadScheduler(facade.componentLifetime, javaClass.name)

    val tree: Tree = Tree(DefaultTreeModel(root))

    /**
     * Index from element id to its node. Every element node placed by rebuildNode is registered
     * here, and each removal path deletes the entries of the element nodes it detaches.
     */
    protected val elementNodes = HashMap<Int, RiderUnitTestElementNode>()

    /**
     * Snapshot of the facade's enabled rules, refreshed only at the start of a full rebuild.
     * Per-id rebuilds therefore keep the project grouping of the last full rebuild.
     */
    private var enabledRules: HashSet<RiderUnitTestGroupingRuleType> = facade.enabledRules

    /**
     * Ids walked by a full rebuild. It is empty by default, so rebuildTree places nothing unless a
     * subclass overrides it.
     */
    protected open val allElements: List<Int> get() = emptyList()
    open val elementCount get() = allElements.count()

    protected val lifetime: Lifetime get() = facade.componentLifetime
    protected val project get() = facade.project

    /**
     * Last drawing written to the trace log, so an unchanged tree is not logged twice.
     */
    private var lastLoggedTreeStr = ""

    abstract fun createElementNode(elementId: Int): RiderUnitTestElementNode
    abstract fun createProjectNode(projectId: Int): RiderUnitTestProjectNode
    abstract fun containsElement(elementId: Int): Boolean
    abstract fun invalidateElement(elementId: Int)
    abstract val traceLogHeader: String

    /**
     * Renders the tree only when trace is on, and writes it line by line only when its text
     * differs from the previous drawing.
     */
    protected fun logTree() {
        if (logger.isTraceEnabled) {
            val tree = exportTreeToString()
            val treeStr = tree.joinToString("\n")
            if (lastLoggedTreeStr != treeStr) {
                lastLoggedTreeStr = treeStr
                for (line in tree)
                    logger.trace(line)
            }
        }
    }

    /**
     * Renders the tree as rows inside a double-line box: a header row, then one row per node drawn
     * with branch glyphs, with session nodes suffixed by their summary status. Rows are padded to
     * the longest line or to 76 characters, whichever is larger. The top and bottom borders are 2
     * longer to cover the padding spaces, so a longest line of 80 gives borders of 82 ═
     * characters.
     */
    fun exportTreeToString(): List<String> {
        val lines = mutableListOf<String>()

        // nodePrefix draws this node's own connector, and parentPrefix is what its children
        // inherit. Children of a non-last sibling get a vertical bar, and children of the last
        // sibling get blanks.
        fun visit(nodePrefix: String, parentPrefix: String, node: RiderUnitTestNode) {
            var text = node.getTitle(facade)
            if (node is RiderUnitTestSessionNode) {
                val summary = node.calcSummary();
                text += " [" + summary.status + "]"
            }

            lines.add(nodePrefix + text)

            val children = node.allChildren()
            children.forEachIndexed { childIndex, child ->
                if (childIndex < children.size - 1) {
                    visit(parentPrefix + "├─", parentPrefix + "│ ", child)
                } else {
                    visit(parentPrefix + "└─", parentPrefix + "  ", child)
                }
            }
        }

        lines.add("*** $traceLogHeader ***")
        visit("", "", root)

        val minimumLineLength = 76

        val finalLineLength = max(minimumLineLength, lines.maxOf { it.length })

        val bordersSize = 2

        val result = mutableListOf<String>()
        result.add("╔" + "═".repeat(finalLineLength + bordersSize) + "╗")
        for (line in lines)
            result.add("║ " + line.padEnd(finalLineLength) + " ║")
        result.add("╚" + "═".repeat(finalLineLength + bordersSize) + "╝")
        return result
    }

    /**
     * Keeps only the project ids enabled under the snapshot rules, then walks or builds that chain
     * of project nodes from the root. An empty list places the element directly under root.
     */
    private fun findProjectNodeFor(element: RdUnitTestElement): RiderUnitTestProjectNode {
        val enabledProjectIds = element.projectIds.filter {
            facade.isEnabledProjectId(
                it,
                enabledRules
            )
        }
        return findOrCreateProjectPath(root, enabledProjectIds)
    }

    /**
     * Rebuilds only the given ids on the scheduler. light is passed as skipRefresh, so newly
     * created nodes are inserted without refreshData, while parents are still rebuilt recursively.
     */
    fun rebuildNodes(reason: String, elementIndexes: List<Int>, light: Boolean = false) {
        scheduler.invokeOrQueue {
            if (logger.isTraceEnabled) logger.trace("rebuildNodes: $reason")
            for (elementIndex in elementIndexes)
                rebuildNode(elementIndex, light)
            logTree()
        }
    }

    /**
     * Full rebuilds requested through raiseRebuildTree go through this event, which calls
     * rebuildTree with no reason. It is declared before the init block, and property initializers
     * and init blocks run in declaration order.
     */
    private val rebuildTreeEvent: RiderGroupingEvent = RiderGroupingEvent(
        "RiderUnitTestSessionTreeModel.RebuildTree",
        project,
        500,
        { rebuildTree() }
    )

    init {
        // Every grouping-rule update requests a full rebuild for as long as the component lifetime
        // lasts.
        facade.groupingRules.update.advise(facade.componentLifetime) { raiseRebuildTree() }
    }

    fun raiseRebuildTree() {
        rebuildTreeEvent.fireIncoming()
    }

    /**
     * Brings one element's node in line with the repository and returns it, or returns null when
     * the element is gone or no parent can be built. The parent is resolved first. A
     * parentElementId other than -1 rebuilds that parent recursively with allowUnmatched, so an
     * ancestor the subclass does not contain still gets a node to hang children on. Otherwise the
     * element goes under its project chain.
     */
    @Suppress("VariableNaming")
    private fun rebuildNode(
        elementId: Int,
        skipRefresh: Boolean = false,
        depth: Int = 0,
        allowUnmatched: Boolean = false
    ): RiderUnitTestNode? {
        val prevElementNode = elementNodes[elementId]
        val inElements = elementRepository.elements.containsKey(elementId)
                && (containsElement(elementId) || allowUnmatched)
        // The backtick prefix grows by 4 per level: depth 0 gives 1 backtick and depth 2 gives 9,
        // so nested parent rebuilds appear indented in the trace.
        val DEBUG_INFO = "`".repeat(depth * 4 + 1)

        // Trace output indented by the recursion depth
        fun trace(message: () -> String) {
            if (logger.isTraceEnabled) logger.trace(DEBUG_INFO + " " + message())
        }

        trace { "rebuildNode" }
        trace { "$elementId: skipRefresh=$skipRefresh, allowUnmatched=$allowUnmatched" }
        trace {
            "#: contains=${elementNodes.containsKey(elementId)}" +
                    ", contains in elements=${elementRepository.elements.containsKey(elementId)}" +
                    ", contains in descriptors=${containsElement(elementId)}"
        }
        trace { "#: previous node=$prevElementNode" }

        // An element missing from the repository, or not contained by the subclass when unmatched
        // elements are not allowed, loses its node together with its whole subtree.
        if (!inElements) {
            trace { "-------- not in repository --------" }
            if (prevElementNode != null) {
                trace { "has previous element" }
                removeNode(elementId)
                trace { "-------- node removed --------" }
                return null
            } else {
                trace { "no previous element" }
                trace { "-------- nothing to do --------" }
                return null
            }
        }

        trace { "in repository" }
        val elementData = elementRepository.elements[elementId] ?: return null

        trace { "value = $elementData" }

        val parent = if (elementData.parentElementId != -1) {
            // A parent chain deeper than 100 levels aborts with an exception instead of recursing
            // further.
            if (depth > 100) throw Exception(
                "RiderUnitTestTreeModel.rebuildNode: Incorrect parent reference. CurrentId = ${elementId}, ParentId=${elementData.parentElementId}"
            )
            rebuildNode(elementData.parentElementId, true, depth = depth + 1, allowUnmatched = true)
        } else findProjectNodeFor(elementData)

        // When the parent cannot be built, the element stays unplaced and no node is created or
        // updated.
        parent ?: return null

        trace { "parent=${parent.getTitle(facade)}" }

        if (elementNodes.containsKey(elementId)) {

            trace { "node already exists" }

            val currentNode = elementNodes[elementId]!!

            val currentParentNode = currentNode.parent
            // An existing node moves only when its current parent is a node other than the
            // resolved parent. It is detached and reinserted in sorted order, and project
            // ancestors left without children are removed walking upward.
            if (currentParentNode is RiderUnitTestNode && currentParentNode != parent) {
                trace { "changing parent" }
                trace { "detaching" }
                currentParentNode.remove(currentNode)
                trace { "detached" }

                trace { "inserting to new parent" }
                insertSorted(parent, currentNode)

                trace { "clearing old parent hierarchy" }
                when (currentParentNode) {
                    is RiderUnitTestElementNode -> {
                        trace { "updating parent" }
                        trace { "rebuilding parent element" }
                        rebuildNode(currentParentNode.elementIndex)
                        trace { "parent updated" }
                    }
                    is RiderUnitTestProjectNode -> {
                        trace { "traversing parent hierarchy" }
                        var node: RiderUnitTestProjectNode = currentParentNode
                        trace { "removing empty project nodes" }
                        while (!node.allChildren().any()) {
                            val parentNode = node.parent as? RiderUnitTestProjectNode
                            if (parentNode != null) {
                                parentNode.remove(node)
                                node = parentNode
                            }
                        }
                        trace { "parent hierarchy cleared" }
                    }
                }
            }

            trace { "invalidating element" }
            // Existing nodes are only invalidated here, not refreshed. In a full rebuild, the
            // later root.refreshSubtree refreshes them.
            invalidateElement(elementId)
            trace { "element invalidated" }
            trace { "-------- node updated --------" }
            return currentNode
        } else {
            trace { "creating new node" }

            // The node is registered in the index before it is inserted. skipRefresh is true for
            // recursively rebuilt parents and for light rebuilds, so their refreshData is not
            // called here.
            val newNode = createElementNode(elementId)
            elementNodes.put(elementId, newNode)

            trace { "invalidating element" }
            invalidateElement(elementId)
            trace { "element invalidated" }
            trace { "inserting to parent" }
            insertSorted(parent, newNode)
            trace { "inserted" }
            if (!skipRefresh) {
                trace { "refreshing data" }
                newNode.refreshData(true)
                trace { "data refreshed" }
            }

            trace { "raising update" }
            raiseUpdate()
            trace { "-------- node created --------" }
            return newNode
        }
    }

    /**
     * Detaches the element's node and its whole subtree. It then prunes ancestors upward while
     * they are childless and are either non-element nodes or element nodes the subclass no longer
     * contains, dropping pruned element nodes from the index. The first surviving ancestor, or the
     * topmost node when pruning runs out of parents, gets refreshData(true).
     */
    private fun removeNode(elementId: Int) {
        if (elementNodes.containsKey(elementId)) {
            elementNodes[elementId]?.let { node ->
                removeSubtree(node)
                val nodeParent = node.parent
                if (nodeParent !is RiderUnitTestNode) return@let
                nodeParent.remove(node)

                var currentParent: RiderUnitTestNode = nodeParent
                while (!currentParent.allChildren.any() && (currentParent !is RiderUnitTestElementNode || !containsElement(
                        currentParent.elementIndex
                    ))
                ) {
                    val parentNode = currentParent.parent as RiderUnitTestNode?
                    if (parentNode != null) {
                        parentNode.remove(currentParent)
                        if (currentParent is RiderUnitTestElementNode)
                            elementNodes.remove(currentParent.elementIndex)
                        currentParent = parentNode
                    } else {
                        currentParent.refreshData(true)
                        return@let
                    }
                }

                currentParent.refreshData(true)
            }
            elementNodes.remove(elementId)
            raiseUpdate()
        }
    }

    /**
     * Works depth first: each child is emptied before it is detached, and every element node found
     * is dropped from the index.
     */
    private fun removeSubtree(node: RiderUnitTestNode) {
        for (child in node.allChildren()) {
            removeSubtree(child)
            node.remove(child)
            if (child is RiderUnitTestElementNode)
                elementNodes.remove(child.elementIndex)
        }
    }

    /**
     * Counts registered element nodes, including ancestors that were placed only as parents of
     * contained elements.
     */
    val nodesCount: Int get() = elementNodes.size

    @Suppress("unused")
    fun rebuildTree(reason: String? = null) {
        if (headless)
            rebuildTreeOnCurrentThread(reason)
        else
            scheduler.invokeOrQueue { rebuildTreeOnCurrentThread(reason) }
    }

    /**
     * Refreshes the rule snapshot, rebuilds every id in allElements, refreshes the whole tree,
     * then reselects the previously selected nodes by their current paths and keeps row 0
     * expanded. Selection is captured as node objects, so a node that was moved rather than
     * recreated stays selected at its new place.
     */
    fun rebuildTreeOnCurrentThread(reason: String? = null) {
        enabledRules = facade.enabledRules
        val prevSelection = tree.selectionPaths?.map { it.lastPathComponent }?.filterIsInstance<RiderUnitTestNode>()

        if (logger.isTraceEnabled) logger.trace("rebuildTree: start")
        if (logger.isTraceEnabled) logger.trace("// Reason: ${reason ?: "?"}")

        for (unitTestElementIndex in allElements) {
            rebuildNode(unitTestElementIndex)
        }
        if (logger.isTraceEnabled) logger.trace("rebuildTree: end")

        root.refreshSubtree()

        prevSelection?.let { selection ->
            tree.selectionPaths = selection.map { TreePath(it.path) }.toTypedArray()
        }

        if (!tree.isExpanded(0))
            tree.expandRow(0)
    }

    /**
     * Hook called after a node is created or removed. It does nothing here.
     */
    protected open fun raiseUpdate() = Unit

    /**
     * Reuses the child project node with the same project id, or otherwise creates one in sorted
     * position.
     */
    private fun findOrCreateProjectNode(current: RiderUnitTestProjectNode, projectId: Int): RiderUnitTestProjectNode {
        val foundNode = current.projectChildren().firstOrNull { it.projectId == projectId }

        if (foundNode != null)
            return foundNode

        val newProjectNode = createProjectNode(projectId)
        insertSorted(current, newProjectNode)

        return newProjectNode
    }

    /**
     * Binary search over the current children using the facade comparator. A miss returns minus
     * the insertion point minus one, so -3 maps to index 2. Order is kept only if the children are
     * already sorted.
     */
    private fun insertSorted(current: RiderUnitTestNode, node: RiderUnitTestNode) {
        val mbSorted = current.allChildren.filterIsInstance<RiderUnitTestNode>()
        val tmpIndex = mbSorted.binarySearch(node, facade.comparator)
        val posIndex = if (tmpIndex < 0) -(tmpIndex + 1) else tmpIndex
        current.insert(node, posIndex)
    }

    /**
     * Each id in the path is one level deeper: ids [5, 7] yield root → 5 → 7, creating any missing
     * level.
     */
    private fun findOrCreateProjectPath(
        current: RiderUnitTestProjectNode,
        projectIdPath: List<Int>
    ): RiderUnitTestProjectNode {
        var node = current

        for (projectId in projectIdPath)
            node = findOrCreateProjectNode(node, projectId)

        return node
    }

    /**
     * Collects the ids of selected element and project nodes. Other node kinds in the selection
     * are ignored.
     */
    val selection: RdUnitTestSelection get() {
        val elementIds = mutableListOf<Int>()
        val projectIds = mutableListOf<Int>()
        tree.selectionPaths?.let { selection ->
            selection.map { it.lastPathComponent }.forEach {
                if (it is RiderUnitTestElementNode) {
                    elementIds.add(it.elementIndex)
                } else if (it is RiderUnitTestProjectNode) {
                    projectIds.add(it.projectId)
                }
            }
        }

        return RdUnitTestSelection(elementIds, projectIds)
    }

    /**
     * Does nothing for an id without a registered node.
     */
    fun updateSelection(elementIndex: Int) {
        val node = elementNodes[elementIndex]?.path?.let { TreePath(it) }
        if (node != null) {
            tree.expandPath(node)
            tree.selectionPath = node
            tree.scrollPathToVisible(node)
        }
    }

    fun updateSelection(node: RiderUnitTestNode?) {
        node ?: return
        TreePath(node.path).let {
            tree.expandPath(it)
            tree.selectionPath = it
            tree.scrollPathToVisible(it)
        }
    }

    /**
     * Unknown element ids are skipped. The parent of every target path is expanded, all targets
     * are selected at once with element paths before project paths, and the view scrolls to the
     * first one.
     */
    fun updateSelection(selection: RdUnitTestSelection) {
        val elementNodePath = selection.elementIds.mapNotNull { elementNodes[it] }.map { TreePath(it.path) }
        val projectNodePath =
            getAllProjectNodes().filter { selection.projectIds.contains(it.projectId) }.map { TreePath(it.path) }

        val nodes = mutableListOf<TreePath>()
        nodes.addAll(elementNodePath)
        nodes.addAll(projectNodePath)

        for (node in nodes) {
            node.parentPath?.let { path ->
                tree.expandPath(path)
            }
        }
        tree.selectionPaths = nodes.toTypedArray()
        if (nodes.any()) tree.scrollPathToVisible(nodes.first())
    }

    /**
     * Walks depth first in child order and collects element nodes only. Children of element nodes
     * are not visited, so nested elements are not listed.
     */
    fun getAllTests(): List<RiderUnitTestElementNode> {
        val list = mutableListOf<RiderUnitTestElementNode>()

        fun collect(from: RiderUnitTestNode) {
            for (node in from.allChildren()) {
                when (node) {
                    is RiderUnitTestElementNode -> {
                        list.add(node)
                    }
                    else -> collect(node)
                }
            }
        }

        collect(root)
        return list
    }

    /**
     * Pre-order walk through project children only. The root itself is not included.
     */
    fun getAllProjectNodes(): List<RiderUnitTestProjectNode> {
        val list = mutableListOf<RiderUnitTestProjectNode>()

        fun collect(from: RiderUnitTestProjectNode) {
            for (node in from.projectChildren()) {
                list.add(node)
                collect(node)
            }
        }

        collect(root)
        return list
    }

    fun getPrevNodeOccurenceInfo(filter: (RiderUnitTestNode) -> Boolean) = findOccurrence(-1, filter)
    fun getNextNodeOccurenceInfo(filter: (RiderUnitTestNode) -> Boolean) = findOccurrence(+1, filter)

    fun getNavigatableForSelected(): Navigatable? {
        val node = tree.selectionPath?.lastPathComponent as? RiderUnitTestNode
        return createNavigatable(node)
    }

    /**
     * Steps from the selected node's position among getAllTests in direction dir until filter
     * accepts a node. A selection missing from that list gives indexOfFirst -1, so a forward
     * search starts at 0 and a backward one at -2, which finds nothing. The position is 1-based: a
     * match at index 3 of 10 reports 4 of 10. No selection or no match yields position -1.
     */
    private fun findOccurrence(dir: Int, filter: (RiderUnitTestNode) -> Boolean): OccurenceNavigator.OccurenceInfo {
        val selectedNode = tree.selectionPath?.lastPathComponent
        val allTests = getAllTests()

        if (selectedNode != null && selectedNode is RiderUnitTestNode) {
            val selectedElement = allTests.indexOfFirst { it == selectedNode }

            var currentNodeIndex = selectedElement + dir
            while (currentNodeIndex in allTests.indices) {
                if (!filter(allTests[currentNodeIndex]))
                    currentNodeIndex += dir
                else
                    break
            }

            if (currentNodeIndex >= 0 && currentNodeIndex < allTests.size) {
                val element = allTests[currentNodeIndex]
                return OccurenceNavigator.OccurenceInfo(
                    createNavigatable(element),
                    currentNodeIndex + 1,
                    allTests.size
                )
            }
        }

        return OccurenceNavigator.OccurenceInfo.position(-1, allTests.size)
    }

    /**
     * Navigating only selects, expands and scrolls to the node in the tree. A null node reports
     * that it cannot navigate.
     */
    private fun createNavigatable(node: RiderUnitTestNode?) = object : Navigatable {
        override fun navigate(requestFocus: Boolean) {
            updateSelection(node)
        }

        override fun canNavigate() = node != null
        override fun canNavigateToSource() = canNavigate()
    }

    /**
     * Builds a breadcrumb from the selected node up to the root, prepending each title. For
     * example, root A, project B and test C give "A | B | C". Path components that are not unit
     * test nodes are skipped.
     */
    fun getTextForCopy(): String {
        val sb = StringBuffer()
        var next = tree.selectionPath
        while (next != null) {
            val node = next.lastPathComponent as? RiderUnitTestNode
            if (node != null) {
                val delim = if (sb.isNotEmpty()) " | " else ""
                sb.insert(0, node.getTitle(facade) + delim)
            }
            next = next.parentPath
        }

        return sb.toString()
    }

    companion object {
        /**
         * Shared by every model instance, and all trace output goes through it.
         */
        private val logger = Logger.getInstance(RiderUnitTestTreeModel::class.java)
    }
}
