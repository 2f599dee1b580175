/*
 * Defines the "Manage Layers" action, which looks up the project's LayersModelHost component and
 * shows the dialog it creates.
 */
package com.jetbrains.rider.settings.layers

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.DumbAwareAction

class OpenLayersDialogAction : DumbAwareAction("Manage Layers") {
  override fun actionPerformed(e: AnActionEvent?) {
    // With no event or no project, the action does nothing.
    val project = e?.project ?: return
    val manager: ComponentManager = project
    // A missing LayersModelHost is treated as a configuration error and throws, rather than
    // failing silently.
    val component = manager.getComponent(LayersModelHost::class.java)
      ?: throw IllegalStateException("Component ${LayersModelHost::class.java} not found in container $manager")
    component.createDialog().show()
  }
}
