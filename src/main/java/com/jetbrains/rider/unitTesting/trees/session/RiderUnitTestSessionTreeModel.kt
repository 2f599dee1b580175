package com.jetbrains.rider.unitTesting.trees.session

import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.ui.RiderGroupingEvent
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.RiderUnitTestResult
import com.jetbrains.rider.unitTesting.RiderUnitTestSession
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestTreeModel

/**
 * The tree of one session: the elements the backend added to it, each showing the result the
 * backend last reported for it.
 */
class RiderUnitTestSessionTreeModel(
    facade: RiderUnitTestFacade,
    val session: RiderUnitTestSession,
    headless: Boolean = false
) : RiderUnitTestTreeModel(facade, RiderUnitTestSessionProjectNode(ProjectModelViewHost.SOLUTION_ID), headless) {
    private val updateTreeEvent = RiderGroupingEvent("RiderUnitTestSessionTreeModel.update", project) {
        if (!headless) tree.updateUI()
    }

    override val traceLogHeader: String get() = "SESSION ${session.id}"
    override val allElements get() = session.elementIds.toList()
    override fun containsElement(elementId: Int) = session.elementIds.contains(elementId)

    override fun createProjectNode(projectId: Int) = RiderUnitTestSessionProjectNode(projectId)
    override fun createElementNode(elementId: Int) = RiderUnitTestSessionElementNode(elementId)

    /** Takes the element's latest result into its node and refreshes the summaries above it. */
    override fun invalidateElement(elementId: Int) {
        val node = elementNodes[elementId] as? RiderUnitTestSessionElementNode ?: return
        node.result = session.elementStatuses[elementId]?.let { RiderUnitTestResult(it.status) } ?: RiderUnitTestResult.none
        node.refreshData(true)
        raiseUpdate()
    }

    override fun raiseUpdate() {
        if (!headless) updateTreeEvent.fireIncoming()
    }
}
