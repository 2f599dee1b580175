/*
 * Describes a settings page by its page ids, searchable keywords and whether it holds IDEA
 * settings.
 */
package com.jetbrains.rider.settings

import com.jetbrains.rider.model.OptionsPageInfo

interface IRiderViewModelConfigurable {
  val reSharperPagesId: Iterable<String>
  fun getPageKeywords(content: OptionsPageInfo) : Iterator<String> = content.searchableKeywords.listIterator()
  val containsIdeaSettings: Boolean
    get() = false
}
