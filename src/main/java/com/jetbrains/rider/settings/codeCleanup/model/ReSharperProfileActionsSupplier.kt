/*
 * Builds the checkbox tree for the cleanup profile's actions, with one group node per language
 * display name. Boolean actions become CheckedTreeNodeEx leaves. Complex actions become plain
 * nodes that hold boolean sub-action leaves. Each leaf's state-change signal writes the checkbox
 * back into its model's isEnabled through applyNodeState. String sub-actions and unknown action
 * types get no node.
 */
package com.jetbrains.rider.settings.codeCleanup.model

import com.intellij.ui.CheckedTreeNode
import com.jetbrains.rider.model.CleanupProfileModel
import com.jetbrains.rider.model.ProfileBoolActionModel
import com.jetbrains.rider.model.ProfileBoolSubActionModel
import com.jetbrains.rider.model.ProfileComplexActionModel
import com.jetbrains.rider.model.ProfileStringSubActionModel
import com.jetbrains.rider.util.reactive.adviseEternal
import com.jetbrains.rider.util.reactive.hasTrueValue

object ReSharperProfileActionsSupplier {
    fun supplyNodes(root: CheckedTreeNode, model: CleanupProfileModel) {
        buildNodes(root, model)
    }

    private fun buildNodes(root: CheckedTreeNode, model: CleanupProfileModel) {
        val isFullyEditable = model.isReadOnly.not()
        // The local name shadows the parameter; from here on model is the map from language
        // display name to actions.
        val actionsByLanguage = model.actions
            .groupBy { it.language.displayName }

        for ((groupName, groupItems) in actionsByLanguage) {
            val groupNode = CheckedTreeNode(groupName).also {
                it.isEnabled = isFullyEditable
            }
            root.add(groupNode)

            // A group is checked only when every node added to it is checked. Unknown action types
            // count as true, so a group holding only unknown actions is checked.
            groupNode.isChecked = groupItems
                .map {
                    when (it) {
                        is ProfileBoolActionModel -> {
                            val actionNode = CheckedTreeNodeEx(it).apply {
                                // The initial state is set before the subscription, so building
                                // the tree does not write to the model.
                                isChecked = it.isEnabled.hasTrueValue
                                isEnabled = isFullyEditable
                                nodeStateChanged.adviseEternal { applyNodeState(it) }
                            }
                            groupNode.add(actionNode)
                            actionNode.isChecked
                        }

                        is ProfileComplexActionModel -> createComplexNode(it, isFullyEditable)
                            .also { groupNode.add(it) }
                            .isChecked

                        else -> true // Do nothing for unknown action type
                    } }
                .fold(true) { acc, b -> acc and b }

        }
    }

    private fun applyNodeState(node: CheckedTreeNode) {
        val nodeChecked = node.isChecked
        val userObject = node.userObject

        // Only boolean action and boolean sub-action models are written; any other user object is
        // ignored.
        when(userObject) {
            is ProfileBoolSubActionModel -> userObject.isEnabled.set(nodeChecked)
            is ProfileBoolActionModel -> userObject.isEnabled.set(nodeChecked)
        }
    }

    /**
     * The complex node is a plain CheckedTreeNode with no subscriber, so toggling it does not by
     * itself change model.isEnabled.
     */
    private fun createComplexNode(model: ProfileComplexActionModel, editable: Boolean): CheckedTreeNode =
        CheckedTreeNode(model).also { node ->
            node.isChecked = model.isEnabled.hasTrueValue
            node.isEnabled = editable

            model.subActions.forEach {
                when (it) {
                    is ProfileBoolSubActionModel ->
                        node.add(CheckedTreeNodeEx(it).apply {
                            isChecked = it.isEnabled.hasTrueValue
                            isEnabled = editable
                            nodeStateChanged.adviseEternal { applyNodeState(it) }
                        })

                    is ProfileStringSubActionModel -> {
                        // do nothing. When it's needed, we can create another subclass of CheckedTreeNode that holds
                        // the ProfileStringSubActionModel object and provides string-control allowing to set a
                        // string value.
                    }
                }
            }
        }
}
