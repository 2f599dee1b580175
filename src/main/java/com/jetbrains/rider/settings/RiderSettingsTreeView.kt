/*
 * Chooses the icon shown beside each settings tree entry. Pages for which
 * checkIsConfigurableFromReSharper is true get the layers icon and a sharing tooltip. Pages with a
 * project get the solution icon and a default or current project tooltip. All others hide the
 * icon.
 */
package com.jetbrains.rider.settings

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.OptionsBundle
import com.intellij.openapi.options.newEditor.SettingsFilter
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.IconLoader

import javax.swing.JLabel

class RiderSettingsTreeView(filter: SettingsFilter?, groups: Array<ConfigurableGroup>?) : SettingsTreeView(filter, groups) {

  private val layersIcon = IconLoader.getIcon("/rider/codeStyle/configurableLayer.png")
  private val solutionIcon = IconLoader.getIcon("/rider/codeStyle/configurableProject.png")

  override fun setProjectIcon(projectIcon: JLabel, myConfigurable: Configurable?, project: Project?, selected: Boolean) {
    when {
      checkIsConfigurableFromReSharper(myConfigurable) -> {
        projectIcon.icon = layersIcon
        projectIcon.toolTipText = "These options can be shared via ReSharper settings layers"
        projectIcon.isVisible = true
      }
      project != null -> {
        projectIcon.icon = solutionIcon
        projectIcon.toolTipText = OptionsBundle.message(if (project.isDefault) "configurable.default.project.tooltip" else "configurable.current.project.tooltip")
        projectIcon.isVisible = true
      }
      else -> projectIcon.isVisible = false
    }
  }
}
