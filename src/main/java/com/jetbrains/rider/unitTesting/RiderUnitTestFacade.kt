/*
 * Gathers in one place the services used by the unit test tree and tool window. Several of them
 * are looked up in the project's component container on every access, and each of those throws
 * IllegalStateException if the component is missing. The class also forwards tree-node navigation
 * to the element repository. It compares two test selections, and maps project model items to
 * grouping rule types so callers can tell whether an id falls under an enabled rule.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdSolutionFolderDescriptor
import com.jetbrains.rider.model.RdUnitTestSelection
import com.jetbrains.rider.model.UnitTestModel
import com.jetbrains.rider.model.unitTestModel
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.unitTesting.trees.RiderUnitTestNodeComparatorHelper
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestElementNode
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestNode
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestProjectNode

class RiderUnitTestFacade(val iconHost: IconHost,
                          project: Project,
                          val diagnosticHelper: RiderUnitTestDiagnosticHelper)
    : RiderUnitTestComponentBase(project) {

    val groupingRules = RiderUnitTestGroupingRules.getInstance(project)

    /**
     * groupingRules is initialised just above, so it already has a value if createComparator reads
     * it from this.
     */
    val comparator = RiderUnitTestNodeComparatorHelper.createComparator(this)

    /**
     * Returns the same value as rdHost from the base class.
     */
    val host: UnitTestModel
        get() = myProject.solution.unitTestModel

    val projectModelViewHost: ProjectModelViewHost
        get() {
            val container: ComponentManager = project
            return container.getComponent(ProjectModelViewHost::class.java)
                ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $container")
        }

    val elementRepository: RiderUnitTestElementRepository
        get() = RiderUnitTestElementRepository.getInstance(project)

    val viewSettings: RiderUnitTestViewSettings
        get() {
            val container: ComponentManager = project
            return container.getComponent(RiderUnitTestViewSettings::class.java)
                ?: throw IllegalStateException("Component ${RiderUnitTestViewSettings::class.java} not found in container $container")
        }

    val twManager: RiderUnitTestToolWindowManager
        get() {
            val container: ComponentManager = project
            return container.getComponent(RiderUnitTestToolWindowManager::class.java)
                ?: throw IllegalStateException("Component ${RiderUnitTestToolWindowManager::class.java} not found in container $container")
        }

    fun navigateToNode(node: RiderUnitTestNode, requestFocus: Boolean = true)
    {
        // Node kinds other than element and project nodes do nothing, because the when has no else
        // branch.
        when (node){
            is RiderUnitTestElementNode -> { elementRepository.navigateToElement(node.elementIndex, requestFocus) }
            is RiderUnitTestProjectNode -> { elementRepository.navigateToProject(node.projectId, requestFocus) }
        }
    }

    /**
     * Order matters: equal ids in a different order count as different selections. For example,
     * elementIds [1,2] against [2,1] returns false at index 0.
     */
    fun areSame(selection1: RdUnitTestSelection, selection2: RdUnitTestSelection): Boolean
    {
        // The size checks come first, so the index loops below never run past the end of the
        // shorter list.
        if (selection1.elementIds.size != selection2.elementIds.size) return false
        if (selection1.projectIds.size != selection2.projectIds.size) return false

        for (i in selection1.elementIds.indices) {
            if (selection1.elementIds[i] != selection2.elementIds[i]) return false
        }

        for (i in selection1.projectIds.indices) {
            if (selection1.projectIds[i] != selection2.projectIds[i]) return false
        }

        return true
    }

    val enabledRules: HashSet<RiderUnitTestGroupingRuleType> get() = this.groupingRules.getEnabledRules()

    /**
     * An id that is missing from the project model, or whose descriptor maps to no rule, counts as
     * disabled.
     */
    fun isEnabledProjectId(projectId: Int, enabledRules: HashSet<RiderUnitTestGroupingRuleType>): Boolean {
        val ruleType = getRuleTypeForProjectId(projectId)
        if (ruleType != null) return enabledRules.contains(ruleType)
        return false
    }

    /**
     * Maps the item's descriptor class to a grouping rule: solution folder, project, project
     * folder or file. Any other descriptor, or an id not found in the project model, gives null.
     */
    fun getRuleTypeForProjectId(projectId: Int): RiderUnitTestGroupingRuleType? {
        val projectModelItem = projectModelViewHost.getItemById(projectId)
        if (projectModelItem != null) {
            return when (projectModelItem.descriptor) {
                is RdSolutionFolderDescriptor -> RiderUnitTestGroupingRuleType.SolutionFolder
                is RdProjectDescriptor -> RiderUnitTestGroupingRuleType.Project
                is RdProjectFolderDescriptor -> RiderUnitTestGroupingRuleType.Folder
                is RdProjectFileDescriptor -> RiderUnitTestGroupingRuleType.File
                else -> null
            }
        }
        return null
    }
}
