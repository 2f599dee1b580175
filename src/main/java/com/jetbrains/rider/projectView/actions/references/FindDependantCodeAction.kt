/*
 * Offers Find Dependent Code on references, dependencies and dependency folders by forwarding the
 * event to the platform's FindUsages action.
 */
package com.jetbrains.rider.projectView.actions.references

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNodes
import com.jetbrains.rider.projectView.nodes.isDependency
import com.jetbrains.rider.projectView.nodes.isDependencyFolder
import com.jetbrains.rider.projectView.nodes.isReference

class FindDependantCodeAction : AnAction("Find Dependent Code"), DumbAware {
    override fun update(e: AnActionEvent?) {
        e ?: return
        val nodes = e.dataContext.getBackendProjectModelNodes()
        // all is true for an empty list, so the action also shows when no backend nodes are
        // selected.
        e.presentation.setEnabledAndVisible(nodes.all { it.isReference || it.isDependency || it.isDependencyFolder })
    }

    override fun actionPerformed(e: AnActionEvent?) {
        ActionManager.getInstance().getAction("FindUsages").actionPerformed(e)
    }
}
