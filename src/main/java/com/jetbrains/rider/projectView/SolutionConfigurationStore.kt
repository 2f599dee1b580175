/*
 * Persists, per solution file path, the active build configuration and platform in
 * recentSolutionsConfiguration.xml, with roaming disabled. The platform saves the object getState
 * returns and passes a loaded one to loadState, which replaces the whole map. Setters update the
 * entry for a path or create one holding only that field.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Storage

@com.intellij.openapi.components.State(name = "SolutionConfigurationStore", storages= [Storage(value = "recentSolutionsConfiguration.xml", roamingType = RoamingType.DISABLED)])
class SolutionConfigurationStore : PersistentStateComponent<SolutionConfigurationStore.State> {

  /**
   * All fields default to null so values absent from the stored XML stay null; the toolset fields
   * are only carried along here.
   */
  data class ConfigurationInfo(
          var activeConfiguration: String? = null,
          var activePlatform: String? = null,
          var toolsetVersion: String? = null,
          var useHigherToolsetVersion: Boolean? = null,
          var useCustomToolset: Boolean? = null,
          var customToolsetPath: String? = null
  )

  data class State(
          var configurations: MutableMap<String, ConfigurationInfo> = HashMap())

  private var state = State()

  fun getActiveConfiguration(solutionFilePath: String): String? {
    return state.configurations[solutionFilePath]?.activeConfiguration
  }

  fun getActivePlatform(solutionFilePath: String): String? {
    return state.configurations[solutionFilePath]?.activePlatform
  }

  fun setActiveConfiguration(solutionFilePath: String, value: String?) {
    // Example: setActiveConfiguration("a.sln", "Debug") creates an entry with platform null; a
    // later setActivePlatform("a.sln", "x64") fills that same entry and keeps Debug.
    val configuration = state.configurations[solutionFilePath]
    if (configuration != null) {
      configuration.activeConfiguration = value
    }
    else {
      state.configurations[solutionFilePath] = ConfigurationInfo(activeConfiguration = value)
    }
  }

  fun setActivePlatform(solutionFilePath: String, value: String?) {
    val configuration = state.configurations[solutionFilePath]
    if (configuration != null) {
      configuration.activePlatform = value
    }
    else {
      state.configurations[solutionFilePath] = ConfigurationInfo(activePlatform = value)
    }
  }

  /**
   * Returns the live object, so later setter calls change what gets saved.
   */
  override fun getState(): State {
    return state
  }

  override fun loadState(state: State) {
    this.state = state
  }
}
