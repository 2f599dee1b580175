/*
 * Fills a checkbox tree with one node per inspection tool of the holder's profile, nested under
 * group nodes built from each tool's group path. Each tool node is a CheckedTreeNodeEx. Its
 * state-change signal writes the checkbox back into the profile's modifiable model through
 * applyNodeState, so toggling a node enables or disables that tool. Group nodes are shared by
 * tools with the same path. A group stays checked only while every tool added beneath it is
 * checked. Nodes are disabled when the holder is read-only.
 */
package com.jetbrains.rider.settings.codeCleanup.model

import com.intellij.profile.codeInspection.ui.ToolDescriptors
import com.intellij.ui.CheckedTreeNode
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rider.util.reactive.adviseEternal

class IdeaProfileActionsSupplier (private val holder: InspectionProfileHolder) {

    fun supplyNodes(root: CheckedTreeNode) {
        val profile = holder.profile
        val isFullyEditable = holder.isReadOnly.not()

        val scopeToolStates = profile.getDefaultStates(null)

        for (toolState in scopeToolStates) {
            val toolDescriptors = ToolDescriptors.fromScopeToolState(toolState, profile, ProjectManager.getInstance().defaultProject)
            val node = CheckedTreeNodeEx(toolDescriptors)
            // The checkbox is set before the subscription below, so this first assignment does not
            // write back into the profile.
            node.isChecked = toolDescriptors.defaultScopeToolState.isEnabled
            node.isEnabled = isFullyEditable

            node.nodeStateChanged.adviseEternal {applyNodeState(it)}

            val groupNode = getGroupNode(root, toolDescriptors.defaultDescriptor.group, isFullyEditable, node.isChecked)
            groupNode.add(node)
        }
    }

    private fun applyNodeState(node: CheckedTreeNode) {
        val userObject = node.userObject
        if (userObject is ToolDescriptors) {
            val nodeChecked = node.isChecked
            val profileModifiableModel = userObject.defaultDescriptor.inspectionProfile
            val toolKey = userObject.defaultDescriptor.key.toString()
            // The tool is switched first through setToolEnabled and then on each entry of
            // getTools(...).tools, so all of the tool's states match the checkbox.
            profileModifiableModel.setToolEnabled(toolKey, nodeChecked, null, false)
            profileModifiableModel
                .getTools(toolKey, null)
                .tools
                .forEach { it.isEnabled = nodeChecked }
        }
    }

    private fun getGroupNode(parent: CheckedTreeNode, pathToGroup: Array<String>, editable: Boolean, checked: Boolean): CheckedTreeNode {
        var curNode = parent
        for (groupName in pathToGroup) {
            curNode = getOrAddChildNode(curNode, groupName, editable, checked)
        }
        return curNode
    }

    private fun getOrAddChildNode(parent: CheckedTreeNode, groupName: String, editable: Boolean, checked: Boolean): CheckedTreeNode {
        var groupNode: CheckedTreeNode? = null
        for (i in 0 until parent.childCount) {
            val childNode = parent.getChildAt(i) as? CheckedTreeNode
            if (childNode != null && groupName == childNode.userObject) {
                groupNode = childNode
                break
            }
        }
        if (groupNode == null) {
            groupNode = CheckedTreeNode(groupName)
            groupNode.isEnabled = editable
            groupNode.isChecked = checked
            parent.add(groupNode)
        } else {
            // An existing group stays checked only if it and the new tool are both checked; for
            // example, tools added as checked, unchecked, checked leave the group unchecked. The
            // same flag is applied at every level of the path.
            groupNode.isChecked = groupNode.isChecked and checked
        }
        return groupNode
    }
}
