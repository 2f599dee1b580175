/*
 * Edits the solution configuration state held in an RdEditSolutionPropertiesContent. Adding a
 * solution configuration builds a table with one row per project and records it under a fresh id.
 * Removing one drops its table and id, and can prune project configurations that no remaining
 * table uses. Both functions also move the current selection.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations

import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.model.RdEditConfigurationProjectInfo
import com.jetbrains.rider.model.RdEditConfigurationTable
import com.jetbrains.rider.model.RdEditConfigurationTableRow
import com.jetbrains.rider.model.RdEditSolutionPropertiesContent

fun RdEditSolutionPropertiesContent.addSolutionConfiguration(
  configurationAndPlatform: RdConfigurationAndPlatform,
  baseConfigurationAndPlatform: RdConfigurationAndPlatform?,
  addNewConfiguration: Boolean) {
  // Ids are one past the largest key, so an empty map gives 1 and keys {1, 3} give 4; freed ids
  // below the maximum are not reused.
  val id = (configurationAndPlatforms.keys.maxOrNull() ?: 0) + 1
  val solutionTable = RdEditConfigurationTable()
  for ((projectId, project) in view.projects) {
    val row = RdEditConfigurationTableRow()
    solutionTable.rows[projectId] = row
    val configAndPlatform = configurationAndPlatform.toProjectStyleConfiguration()
    //exists in project
    if (project.projectConfigurationsAndPlatforms.containsKey(configAndPlatform)) {
      // A project that already has the configuration is built but not deployed.
      row.configurationAndPlatform.value = configAndPlatform
      row.shouldBuild.value = true
      row.shouldDeploy.value = false
    }
    else {
      if (addNewConfiguration) {
        // Registers the missing project configuration, recording the base configuration, which may
        // be null, in its info.
        project.projectConfigurationsAndPlatforms[configAndPlatform] = RdEditConfigurationProjectInfo(baseConfigurationAndPlatform)
        row.configurationAndPlatform.value = configAndPlatform
        row.shouldBuild.value = true
        row.shouldDeploy.value = false
      }
      else {
        //doesn't exist in project and no new project configuration is requested
        row.configurationAndPlatform.value = null
        row.shouldBuild.value = false
        row.shouldDeploy.value = false
      }
    }
  }

  view.tables[configurationAndPlatform] = solutionTable
  configurationAndPlatforms[id] = configurationAndPlatform
  // The newly added configuration becomes the selected one.
  this.configurationAndPlatform.value = configurationAndPlatform
}

fun RdEditSolutionPropertiesContent.removeSolutionConfiguration(configurationAndPlatform: RdConfigurationAndPlatform, deleteProjectConfiguration: Boolean) {
  // single throws unless exactly one id maps to this configuration.
  val id = configurationAndPlatforms.entries.single { it.value == configurationAndPlatform }.key
  configurationAndPlatforms.remove(id)
  // Selection falls back to the last remaining configuration in iteration order, or to null when
  // none are left.
  this.configurationAndPlatform.value = configurationAndPlatforms.values.lastOrNull()
  // The table is removed before the scan below, so its own rows cannot keep the project
  // configuration alive.
  view.tables.remove(configurationAndPlatform)
  if (deleteProjectConfiguration) {
    val configAndPlatform = configurationAndPlatform.toProjectStyleConfiguration()
    for ((projectId, project) in view.projects) {
      // The !! assumes every remaining table has a row for each project.
      val existsInAnySolution = view.tables.values.any { it.rows[projectId]!!.configurationAndPlatform.value == configAndPlatform }
      if (!existsInAnySolution) {
        project.projectConfigurationsAndPlatforms.remove(configAndPlatform)
      }
    }
  }
}
