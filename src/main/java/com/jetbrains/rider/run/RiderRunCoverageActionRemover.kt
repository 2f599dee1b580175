/*
 * When the application component initialises, it takes the action registered as Coverage out of
 * the RunnerActions group.
 */
package com.jetbrains.rider.run

import com.intellij.execution.ExecutorRegistryImpl
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.components.ApplicationComponent

class RiderRunCoverageActionRemover(registry: ExecutorRegistryImpl, private val actionManager: ActionManager) : ApplicationComponent {

    override fun initComponent() {
        // The cast yields null if the group is missing, so the removal is then skipped; a group of
        // another type would throw here.
        val group = actionManager.getAction("RunnerActions") as DefaultActionGroup?
        group?.remove(actionManager.getAction("Coverage"))
    }
}
