/*
 * Keeps the explorer tree in step with the whole element repository. Every element the repository
 * holds belongs in the tree. Update and removal events rebuild only the nodes whose ids they
 * carry. Repaints go through a grouping event, so a burst of updates is batched, and a headless
 * model never touches the UI.
 */
package com.jetbrains.rider.unitTesting.trees.explorer

import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.ui.RiderGroupingEvent
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestTreeModel

class RiderUnitTestExplorerTreeModel(
    facade: RiderUnitTestFacade,
    headless: Boolean = false,
) : RiderUnitTestTreeModel(
    facade,
    RiderUnitTestExplorerProjectNode(ProjectModelViewHost.SOLUTION_ID),
    headless
) {
    private val updateTreeEvent = RiderGroupingEvent("RiderUnitTestExplorerTreeModel.update", project) {
        if (!headless) tree.updateUI()
    }

    init {
        // Both subscriptions end with the model's lifetime, and the initial full build follows
        // them.
        elementRepository.elementsUpdated.advise(lifetime) {
            rebuildNodes("elementRepository.elementsUpdated", it.elements.map { it.elementId })
        }
        elementRepository.elementsRemoved.advise(lifetime) {
            rebuildNodes("elementRepository.elementsRemoved", it.elementIds)
        }
        rebuildTree()
    }

    override val traceLogHeader: String
        get() = "EXPLORER"

    /**
     * Does nothing here, because changes reach this tree only through the repository events
     * subscribed in init.
     */
    override fun invalidateElement(elementId: Int) { }

    override fun raiseUpdate() {
        if (!headless) updateTreeEvent.fireIncoming()
    }

    /**
     * toList copies the keys, so later repository changes do not alter the returned list.
     */
    override val allElements get() = elementRepository.elements.keys.toList()
    override val elementCount get() = elementRepository.elements.size

    override fun containsElement(elementId: Int) = elementRepository.elements.containsKey(elementId)

    override fun createProjectNode(projectId: Int) = RiderUnitTestExplorerProjectNode(projectId)
    override fun createElementNode(elementId: Int) = RiderUnitTestExplorerElementNode(elementId)
}
