/*
 * Keeps a tree of ProjectModelNode objects, indexed by id, in step with the backend's project
 * model view map, where each entry holds a parent id and a descriptor. initialize must be called
 * once: it bulk-inserts the current items and then applies each later map change as an upsert or a
 * removal. The handler is notified around every mutation, and the id index is guarded by its own
 * lock.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdProjectModelItem
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionState
import com.jetbrains.rider.model.getProjectModelView
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNodeKey
import com.jetbrains.rider.projectView.nodes.allChildren
import com.jetbrains.rider.projectView.nodes.typeName
import com.jetbrains.rider.util.lifetime.Lifetime

class ProjectModelViewModel
(
    private val lifetime: Lifetime,
    private val project: Project,
    private val handler: ProjectModelViewHandler
) {
    // Index of live nodes by id. Every read and write synchronizes on the map itself.
    private val idToNodeMap = hashMapOf<Int, ProjectModelNode>()

    val view = project.solution.getProjectModelView()

    // The solution root is created up front in the Loading state, so it exists before its
    // descriptor arrives. addNode reuses this node instead of building a new one.
    val solutionNode = ProjectModelNode(project, ProjectModelNodeKey(ProjectModelViewHost.SOLUTION_ID),
            RdSolutionDescriptor(RdSolutionState.Loading, 0, ProjectModelViewHost.SOLUTION_NAME, RdCustomLocation(project.getSolutionPath())), null)

    fun initialize() {
        @Suppress("UNCHECKED_CAST")
        insertItems((view.items as RdMap<Int, RdProjectModelItem>).toList())

        // Change events delivered while advise is still running are ignored, because insertItems
        // has already added every item in the map. Once advise returns, every change is applied.
        var shouldSkipChanges = true
        view.items.advise(lifetime) { item ->
            if (shouldSkipChanges) return@advise
            val value = item.newValueOpt
            if (value == null) {
                removeItem(item.key)
            } else {
                upsertItem(item.key, value.parentId, value.descriptor)
            }
        }
        shouldSkipChanges = false
    }

    fun getItemById(id: Int) : ProjectModelNode? = synchronized(idToNodeMap) { idToNodeMap[id] }

    // Adds the items whose parent is already indexed and retries the rest in a recursive pass. For
    // example, child 5 listed before its parent 3 is skipped in pass one and added in pass two.
    // Recursion stops when a pass adds nothing, so items whose parent never appears are left out.
    private fun insertItems(list: List<Pair<Int, RdProjectModelItem>>) {
        val toAdd = mutableListOf<Pair<Int, RdProjectModelItem>>()
        var wasAdded = false
        for ((key, value) in list) {
            val parentNode = value.parentId?.let {
                // Queues the item for retry when its parent is absent; the expression still
                // evaluates to null.
                getItemById(it) ?: null.also { toAdd.add(key to value) }
            }
            // parent not inserted yet, retry this item in the next pass
            if (value.parentId != null && parentNode == null)
                continue
            assert(getItemById(key) == null) {
                val item = "$key [${value.descriptor.name}:${value.descriptor.typeName()}]"
                "Item $item already exists in the tree"
            }

            addNode(key, value.descriptor, parentNode)
            wasAdded = true
        }
        if (toAdd.isEmpty())
            return
        if (wasAdded) {
            insertItems(toAdd)
        }
    }

    // Updates an existing node in place between the beforeUpdate and afterUpdate callbacks,
    // passing the change computed from the new data. An unknown id is added as a new node instead.
    // The parent must already be indexed, which is checked only when assertions are enabled.
    private fun upsertItem(id: Int, parentId: Int?, descriptor: RdProjectModelItemDescriptor) {
        val parentNode = parentId?.let {
            getItemById(it).also { found -> assert(found != null) {
                val item = "$id [${descriptor.name}:${descriptor.typeName()}]"
                "Parent item $parentId not found for item $item"
            } }
        }
        val node = getItemById(id)
        if (node != null) {
            val change = node.makeChange(descriptor, parentNode)
            handler.beforeUpdate(node, change)
            node.updateData(descriptor, parentNode)
            handler.afterUpdate(node, change)
        } else {
            addNode(id, descriptor, parentNode)
        }
    }

    private fun removeItem(id: Int) {
        // An unknown id is an error here, whereas upsertItem treats one as an add.
        val node = getItemById(id) ?: throw IllegalStateException("removing item with id $id not found")
        handler.beforeRemove(node)
        node.detach()
        synchronized(idToNodeMap) {
            node.allChildren(true, false).forEach {
                idToNodeMap.remove(it)
            }
        }
        handler.afterRemove(node)
    }

    private fun addNode(
        id: Int,
        descriptor: RdProjectModelItemDescriptor,
        parentNode: ProjectModelNode?
    ) {
        val target: ProjectModelNode
        // A solution descriptor always goes to the pre-built solutionNode, whose id must equal
        // SOLUTION_ID. Every other descriptor gets a fresh node.
        if (descriptor is RdSolutionDescriptor) {
            assert(solutionNode.key.id == id) { "Invalid solution key $id" }
            solutionNode.updateData(descriptor, parentNode)
            target = solutionNode
        } else {
            target = ProjectModelNode(project, ProjectModelNodeKey(id), descriptor, parentNode)
        }
        synchronized(idToNodeMap) {
            idToNodeMap[id] = target
        }
        // The handler is called only after the node is indexed, so it can already look the node up
        // by id.
        handler.afterAdd(target)
    }
}
