/*
 * Mirrors the backend project model for one project: ProjectModelViewModel builds the tree and
 * reports each change through the handler methods, which keep a file-to-nodes index and fire the
 * add, update and remove signals. An update unindexes the node before the change and indexes it
 * after, so the index follows a node's new file; a removal unindexes the whole subtree first. The
 * index has its own lock because callbacks can arrive off the event thread, as fire's check
 * allows. Without a solution there is no model.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.ProjectModelView
import com.jetbrains.rider.model.projectModelView
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.Signal

/**
 * The project's view of the backend project model: the tree kept by [ProjectModelViewModel] from
 * the solution's model view, lookups by id and by file, and signals for every added, removed and
 * updated node (fired on the event thread).
 */
class ProjectModelViewHost(project: Project) : LifetimedProjectComponent(project), ProjectModelViewHandler {
    companion object {
        const val SOLUTION_ID = 1
        const val SOLUTION_NAME = "<solution>"

        fun getInstance(project: Project): ProjectModelViewHost = project.getComponent(ProjectModelViewHost::class.java)
            ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
    }

    val addSignal = Signal<ProjectModelNode>()
    val removeSignal = Signal<ProjectModelNode>()
    val updateSignal = Signal<ProjectModelNode>()
    /** True once the items the backend had when the view was bound are in the tree. */
    val loaded = Property(false)

    private val byFile = HashMap<VirtualFile, MutableSet<ProjectModelNode>>()
    /**
     * With no model, loaded stays false and getItemById returns null.
     */
    private val model: ProjectModelViewModel? = if (project.hasSolution) ProjectModelViewModel(componentLifetime, project, this) else null

    val view: ProjectModelView get() = project.solution.projectModelView

    val solutionNode: ProjectModelNode
        get() = (model ?: throw IllegalStateException("No solution is open in $project")).solutionNode

    init {
        model?.initialize()
        // Set only after initialize returns, matching the loaded property's rule.
        loaded.set(model != null)
    }

    @JvmName("solutionNodeOf") fun getSolutionNode(): ProjectModelNode = solutionNode

    fun getItemById(id: Int): ProjectModelNode? = model?.getItemById(id)

    fun getItemsByVirtualFile(file: VirtualFile): Array<ProjectModelNode> = synchronized(byFile) {
        // Entries are checked again: a node must still be valid and still point at this file.
        byFile[file]?.filter { it.isValid() && it.virtualFile == file }.orEmpty().toTypedArray()
    }

    override fun afterAdd(node: ProjectModelNode) {
        index(node)
        fire(addSignal, node)
    }

    override fun beforeUpdate(node: ProjectModelNode, change: ProjectModelNode.Change) = unindex(node)

    override fun afterUpdate(node: ProjectModelNode, change: ProjectModelNode.Change) {
        index(node)
        fire(updateSignal, node)
    }

    override fun beforeRemove(node: ProjectModelNode) {
        unindexTree(node)
    }

    override fun afterRemove(node: ProjectModelNode) = fire(removeSignal, node)

    private fun index(node: ProjectModelNode) {
        val file = node.virtualFile ?: return
        synchronized(byFile) { byFile.getOrPut(file) { LinkedHashSet() }.add(node) }
    }

    private fun unindex(node: ProjectModelNode) = synchronized(byFile) {
        // Scans every set rather than the node's current file, which may differ from the file it
        // was indexed under; empty sets stay in the map.
        byFile.values.forEach { it.remove(node) }
    }

    private fun unindexTree(node: ProjectModelNode) {
        // Children first, then the node itself.
        node.getChildren(true, false).forEach { unindexTree(it) }
        unindex(node)
    }

    private fun fire(signal: Signal<ProjectModelNode>, node: ProjectModelNode) {
        // Off the event thread the signal is posted, so listeners run on the event thread,
        // possibly after this callback returns.
        if (application.isDispatchThread) signal.fire(node) else application.invokeLater { signal.fire(node) }
    }
}
