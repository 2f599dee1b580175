/*
 * Builds the code style panel for one language by copying the current settings into a
 * RiderCodeStyleSettings keyed by pageIds, and reports the configured help topic.
 */
package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyleAbstractConfigurable
import com.intellij.application.options.CodeStyleAbstractPanel
import com.intellij.lang.Language
import com.intellij.psi.codeStyle.CodeStyleSettings

class RiderCodeStyleConfigurable(
  settings: CodeStyleSettings,
  originalSettings: CodeStyleSettings,
  val language: Language?,
  val pageIds: MutableMap<String, String>,
  displayName: String,
  val helpTopicId: String
) : CodeStyleAbstractConfigurable(settings, originalSettings, displayName)  {
  override fun createPanel(settings: CodeStyleSettings): CodeStyleAbstractPanel {
    val riderSettings = RiderCodeStyleSettings(pageIds)
    // The panel starts from a copy of currentSettings, not the settings argument, so its edits go
    // to that copy.
    riderSettings.copyFrom(currentSettings)
    return RiderCodeStyleMainPanel(language, riderSettings, riderSettings)
  }

  override fun getHelpTopic(): String? {
    return helpTopicId
  }
}
