/*
 * Describes a settings page by its page ids, searchable keywords and whether it holds IDEA
 * settings.
 */
package com.jetbrains.rider.settings

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ex.ConfigurableWrapper
import com.jetbrains.rider.model.OptionsPageInfo

interface IRiderViewModelConfigurable {
  val reSharperPagesId: Iterable<String>
  fun getPageKeywords(content: OptionsPageInfo) : Iterator<String> = content.searchableKeywords.listIterator()
  val containsIdeaSettings: Boolean
    get() = false
}

/** Whether a settings page shows backend pages, whose options the backend's settings layers can share. */
fun checkIsConfigurableFromReSharper(configurable: Configurable?): Boolean {
  val page = configurable?.let { ConfigurableWrapper.cast(it) }
  return page is IRiderViewModelConfigurable && page.reSharperPagesId.any()
}
