package com.jetbrains.rider.projectView.actions.projectTemplating.impl

import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rider.util.idea.application

/**
 * What the new solution/project dialog was opened for: a new solution when no item is given, else a
 * project added under [item] of [project]'s solution.
 */
class ProjectTemplateDialogContext(val project: Project?, val item: ProjectModelNode?) {
    val shouldCreateSolution: Boolean get() = item == null

    /** The backend of the open solution, else the application's free (warm) one. */
    val protocolHost: IProtocolHost by lazy {
        project?.getUserData(ProtocolKeys.protocolHostKey) ?: application.protocolManager.getOrCreate()
    }
}
