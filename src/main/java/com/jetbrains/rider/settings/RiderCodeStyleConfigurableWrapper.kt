/*
 * Wraps a code style settings provider for the settings tree. When the provider is a
 * RiderCodeStyleSettingsProvider, its pagesId map supplies the page ids; any other provider
 * reports none.
 */
package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyleConfigurableWrapper
import com.intellij.application.options.CodeStyleSchemesConfigurable
import com.intellij.application.options.codeStyle.CodeStyleSettingsPanelFactory
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider

class RiderCodeStyleConfigurableWrapper(private val provider: CodeStyleSettingsProvider, factory: CodeStyleSettingsPanelFactory,
                                        owner: CodeStyleSchemesConfigurable) : CodeStyleConfigurableWrapper(provider, factory, owner), IRiderViewModelConfigurable {

  /**
   * Only the map's keys count as page ids; other providers yield an empty list.
   */
  override val reSharperPagesId: Iterable<String>
    get() = when (provider) {
      is RiderCodeStyleSettingsProvider -> provider.pagesId.keys
      else -> emptyList()
    }




  val reSharperPagesMap : Map<String, String> get() = when (provider) {
      is RiderCodeStyleSettingsProvider -> provider.pagesId
      else -> emptyMap()
    }



  /**
   * Always false, so these pages are never marked as shareable.
   */
  override fun canBeShared(): Boolean {
    return false
  }
}
