/*
 * Combo box that shows and switches the solution's active configuration and platform. Its popup is
 * rebuilt from the data context each time it opens: an entry that opens the solution properties
 * dialog, a separator, then one SelectConfigurationAction per pair from
 * SolutionConfigurationManager. update mirrors the active pair onto the combo and enables it only
 * while BuildHost is ready, idle and has no queued request. Choosing an entry sets the active pair
 * through the same manager.
 */
package com.jetbrains.rider.build.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ex.ComboBoxAction
import com.intellij.openapi.project.Project
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.SolutionConfigurationManager
import com.jetbrains.rider.projectView.actions.properties.EditPropertiesAction
import com.jetbrains.rider.projectView.actions.properties.configurations.present

import javax.swing.JComponent

class ActiveConfigurationAndPlatformAction : ComboBoxAction() {
  companion object {
    /**
     * Shared by every instance; a project found here has the combo hidden on each update.
     */
    val hiddenForProjects = HashSet<Project>()
  }

  override fun createPopupActionGroup(button: JComponent?, dataContext: DataContext): DefaultActionGroup {
    val group = DefaultActionGroup()

    // Without a project in the context, the popup is empty.
    val project = dataContext.getData(CommonDataKeys.PROJECT.name) as? Project ?: return group

    group.add(ShowSolutionPropertiesAction())
    group.addSeparator()

    val solutionConfigurationManager = project.getComponent(SolutionConfigurationManager::class.java)
      ?: throw IllegalStateException("Component ${SolutionConfigurationManager::class.java} not found in container $project")

    val sortedItems = solutionConfigurationManager.solutionConfigurationsAndPlatforms
      .sortedBy {
        // Sorting on the lower-cased configuration, an underscore and the lower-cased platform
        // orders by configuration first, ignoring case: Debug with x64 gives debug_x64, which
        // comes before release_any cpu.
        it.configuration.toLowerCase() + "_" + it.platform.toLowerCase()
      }
      .map {
        SelectConfigurationAction(it)
      }
    group.addAll(sortedItems)
    return group
  }

  override fun createPopupActionGroup(button: JComponent?): DefaultActionGroup {
    // Only the overload that takes a data context is expected to be used; this one throws.
    throw IllegalStateException("Should not be called")
  }

  override fun update(e: AnActionEvent?) {
    val project = e?.project ?: return

    if (hiddenForProjects.contains(project))
      e.presentation.isVisible = false

    val buildHost = project.getComponent(BuildHost::class.java)
      ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container $project")
    // Switching is blocked while the host is not ready, a request is queued or a build is running.
    e.presentation.isEnabled = buildHost.ready.value && buildHost.queuedRequest == null && !buildHost.building.value

    val solutionConfigurationManager = project.getComponent(SolutionConfigurationManager::class.java)
      ?: throw IllegalStateException("Component ${SolutionConfigurationManager::class.java} not found in container $project")
    solutionConfigurationManager.activeConfigurationAndPlatform.present(e.presentation)
  }

  /**
   * First popup entry; it opens the properties dialog for the solution node of the project view.
   */
  private class ShowSolutionPropertiesAction : AnAction("Edit Solution Configurations...", "Edit solution configurations", AllIcons.Actions.Edit) {
    override fun actionPerformed(e: AnActionEvent?) {
      val project = e?.project ?: return
      val view = project.getComponent(ProjectModelViewHost::class.java)
        ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
      EditPropertiesAction.showDialog(view.getSolutionNode())
    }
  }

  /**
   * One entry per configuration and platform pair: update presents the pair, and actionPerformed
   * makes it active.
   */
  private class SelectConfigurationAction(val configuration: RdConfigurationAndPlatform) : AnAction() {

    override fun update(e: AnActionEvent) {
      configuration.present(e.presentation)
    }

    override fun actionPerformed(e: AnActionEvent) {
      val project = e.project ?: return
      val solutionConfigurationManager = project.getComponent(SolutionConfigurationManager::class.java)
        ?: throw IllegalStateException("Component ${SolutionConfigurationManager::class.java} not found in container $project")
      solutionConfigurationManager.setActiveConfigurationAndPlatform(configuration)
    }
  }
}
