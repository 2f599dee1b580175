/*
 * A base class for extensions registered under the moveProviderExtension point, each built for one
 * project. A subclass can report the ordering a node allows and can refuse a paste of nodes into a
 * target at a given order. The defaults allow no ordering and every paste, so a subclass overrides
 * only the answers it changes.
 */
package com.jetbrains.rider.projectView.moveProviders.extensions

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.moveProviders.Impl.ActionOrderType
import com.jetbrains.rider.projectView.moveProviders.Impl.NodeOrderType
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode

/**
 * Add your implementation via
 *
 * <extensions defaultExtensionNs="com.intellij">
 *   <moveProviderExtension implementation="com.example.ProviderImpl1"/>
 * </extensions>
 */
abstract class MoveProviderExtension(val project: Project) {
    companion object {
        /**
         * supportOrdering answers from every extension found through this name are combined by
         * taking the maximum.
         */
        val EP_NAME = ExtensionPointName.create<MoveProviderExtension>("com.intellij.moveProviderExtension")
    }

    open fun supportOrdering(node: IProjectModelNode) : NodeOrderType{
        // Since the maximum across extensions is used, None never lowers another extension's
        // answer.
        return NodeOrderType.None
    }

    // override to disable paste by Ctrl+V or paste menu item
    @Suppress("UNUSED_PARAMETER")
    open fun allowPaste(nodes: Collection<ProjectModelNode>, relativeTo: IProjectModelNode, orderType: ActionOrderType): Boolean {
        return true
    }
}
