/*
 * Defines a menu action titled "Entity Framework..." that can run during indexing (DumbAware), and
 * returns at once when the event has no project.
 */
package com.jetbrains.rider.entityFramework

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

class EntityFrameworkAction() : AnAction("Entity Framework...", null, null), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
    }
}
