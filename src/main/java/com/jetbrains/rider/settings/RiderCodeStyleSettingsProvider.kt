/*
 * Code style settings provider of one backend language: its page shows the backend code style
 * pages named in [pagesId] (page id to tab title) as tabs.
 */
package com.jetbrains.rider.settings

import com.intellij.lang.Language
import com.intellij.openapi.options.Configurable
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider

open class RiderCodeStyleSettingsProvider(
  val language: Language?,
  val pagesId: MutableMap<String, String>,
  private val displayName: String,
  private val helpTopicId: String
) : CodeStyleSettingsProvider() {
  override fun getConfigurableDisplayName(): String = displayName

  override fun createSettingsPage(settings: CodeStyleSettings, modelSettings: CodeStyleSettings): Configurable =
    RiderCodeStyleConfigurable(settings, modelSettings, language, pagesId, displayName, helpTopicId)
}
