/*
 * Asks every registered move provider extension what ordering a node allows and keeps the
 * strongest answer, using NodeOrderType's declaration order. With no extensions the result is
 * None.
 */
package com.jetbrains.rider.projectView.moveProviders.Impl

import com.intellij.openapi.extensions.AreaInstance
import com.jetbrains.rider.projectView.moveProviders.extensions.MoveProviderExtension
import com.jetbrains.rider.projectView.nodes.IProjectModelNode

fun IProjectModelNode.supportOrdering() =
    MoveProviderExtension.EP_NAME.getExtensions(project as AreaInstance)
        .map { it.supportOrdering(this) }
        .maxOrNull() ?: NodeOrderType.None
