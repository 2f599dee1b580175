/*
 * Applies one-time changes to IDE settings at startup by comparing stored version numbers with the
 * fixed lastVersions. loadState fills userVersions from the stored file. initComponent applies
 * each change whose number differs, then replaces the stored numbers with lastVersions so getState
 * persists them and the changes are not repeated.
 */
package com.jetbrains.rider.settings

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.ide.GeneralSettings
import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.xmlb.XmlSerializerUtil

@State(name = "RiderSettingsUpdater", storages = [Storage("\$APP_CONFIG\$/riderVersions.xml", roamingType = RoamingType.DISABLED)])
class RiderSettingsUpdater : ApplicationComponent, PersistentStateComponent<RiderSettingsUpdater.SettingVersions> {

  /**
   * Zero defaults make a fresh install differ from lastVersions, which are all 1, so every change
   * applies once.
   */
  data class SettingVersions(
    var solutionOpenVersion: Int = 0,
    var autoPopupSummaryInfoVersion: Int = 0,
    var initialTooltipDelayVersion: Int = 0,
    var initialHighlighterTooltipDelayVersion: Int = 0,
    var flushAbbreviations: Int = 0
  )

  companion object {
    private val lastVersions: SettingVersions = SettingVersions(1, 1, 1, 1, 1)
  }

  private var userVersions = SettingVersions()

  override fun initComponent() {
    updateSolutionOpenVersion()
    updateAutoPopupSummaryInfo()
    updateInitialTooltipDelay()
    updateHighlighterTooltipDelay()
    // Set whenever the stored flushAbbreviations differs; this class only records the flag and
    // never acts on it.
    needToRemoveExtraAbbreviations = lastVersions.flushAbbreviations != userVersions.flushAbbreviations

    if (userVersions != lastVersions) {
      // On the next start the numbers match, 1 against 1, so every update is skipped.
      userVersions = lastVersions
    }

  }

  override fun getState(): SettingVersions? = userVersions
  override fun loadState(state: SettingVersions) {
    // Copies into the existing object rather than replacing the reference.
    XmlSerializerUtil.copyBean(state, userVersions)
  }

  private fun updateSolutionOpenVersion() {
    if (lastVersions.solutionOpenVersion != userVersions.solutionOpenVersion) {
      GeneralSettings.getInstance().confirmOpenNewProject = GeneralSettings.OPEN_PROJECT_ASK

    }

  }


  private fun updateAutoPopupSummaryInfo() {
    if (lastVersions.autoPopupSummaryInfoVersion != userVersions.autoPopupSummaryInfoVersion) {
      CodeInsightSettings.getInstance().AUTO_POPUP_JAVADOC_INFO = true
    }
  }


  private fun updateInitialTooltipDelay(){
    //Rider's initial delay should be zero for all tooltips.
    if (lastVersions.initialTooltipDelayVersion != userVersions.initialTooltipDelayVersion) {
      Registry.get("ide.tooltip.initialDelay").setValue("0")
    }
  }

  private fun updateHighlighterTooltipDelay(){
    //Rider's initial delay should be zero for all tooltips.
    if (lastVersions.initialHighlighterTooltipDelayVersion != userVersions.initialHighlighterTooltipDelayVersion) {
      Registry.get("ide.tooltip.initialDelay.highlighter").setValue("0")
    }
  }



  /**
   * Other code can read this flag, but only initComponent sets it.
   */
  var needToRemoveExtraAbbreviations: Boolean = false
    private set
}
