/*
 * The contract for a buffered action. A caller checks isApplicableFor against a new parent, an
 * action type and an order, then calls execute relative to a node. contains reports whether a
 * solution explorer item belongs to the buffer, and description gives its text.
 */
package com.jetbrains.rider.projectView.moveProviders.Impl

import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.solutionExplorer.ISolutionExplorerNodeKey

interface IBufferedActionData {
    fun isApplicableFor(newParentNode: IProjectModelNode, actionType: BufferedActionType, orderType: ActionOrderType): Boolean
    fun execute(relativeTo: IProjectModelNode, actionType: BufferedActionType, orderType: ActionOrderType)
    fun contains(itemKey: ISolutionExplorerNodeKey): Boolean
    val description: String
}
