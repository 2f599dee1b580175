package com.jetbrains.rider.internal

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.AbstractProjectComponent
import com.intellij.openapi.project.Project
import com.jetbrains.rider.internal.dump.DumpAction
import javax.swing.Icon

/**
 * Internal tools of a project: each registered tool becomes an action under its id that dumps the
 * tool's text into a file opened in the editor.
 */
class RiderInternalTools(project: Project) : AbstractProjectComponent(project) {
  companion object {
    fun getInstance(project: Project): RiderInternalTools =
        project.getComponent(RiderInternalTools::class.java)
            ?: throw IllegalStateException("Component ${RiderInternalTools::class.java} not found in container $project")
  }

  val tools = linkedMapOf<String, DumpAction>()

  fun register(name: String, id: String, icon: Icon?, text: () -> String): DumpAction {
    val action = object : DumpAction(name) {
      override fun actionPerformed(e: AnActionEvent) {
        dump(myProject) { it.append(text()) }
      }
    }
    action.templatePresentation.icon = icon
    tools[id] = action
    val actionManager = ActionManager.getInstance()
    if (actionManager.getAction(id) == null) actionManager.registerAction(id, action)
    return action
  }
}
