/*
 * Makes every way of opening Settings first ensure a SettingsViewModelHost exists for the project,
 * then defers to the base behavior. The name-based overload builds its own dialog. It drops
 * configurable groups with no pages and picks a page by display name, wrapper id or code-style
 * subpage id. For code-style pages it also selects the matching tab once the dialog is shown. Any
 * exception is logged instead of reaching the caller.
 */
package com.jetbrains.rider.settings

import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.ui.search.SearchUtil
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ex.ConfigurableWrapper
import com.intellij.openapi.project.Project
import com.intellij.util.ui.update.Activatable
import com.intellij.util.ui.update.UiNotifyConnector

class RiderShowSettingsUtilImpl : ShowSettingsUtilImpl() {


  override fun showSettingsDialog(project: Project, vararg group: ConfigurableGroup) {
    try {
      // The host is created before any page is built, since pages such as the code cleanup page
      // request their content from SettingsViewModelHost.currentInstance.
      SettingsViewModelHost.getOrCreate(project)
      super.showSettingsDialog(project, *group)
      return
    } catch (e: Exception) {
      logger<RiderShowSettingsUtilImpl>().error(e)
    }
  }


  override fun showSettingsDialog(project: Project?, nameToSelect: String) {
    try {
      SettingsViewModelHost.getOrCreate(project!!)
      val groups = getConfigurableGroups(project, true).filter { it.configurables.isNotEmpty() }
        .toTypedArray() // filter empty groups
      // Matching is case-insensitive and the first page in expanded order wins, so "code cleanup
      // options" selects the page named "Code Cleanup Options"; with no match, null goes to
      // getDialog.
      val configurable = SearchUtil.expand(groups).firstOrNull { page: Configurable ->
        nameToSelect.equals(page.displayName, ignoreCase = true) ||
                page is ConfigurableWrapper && page.id.equals(nameToSelect, ignoreCase = true) ||
                page is RiderCodeStyleConfigurableWrapper && page.reSharperPagesId.any {it.equals(nameToSelect, true)}
      }
      val dialog = getDialog(project, groups, configurable)

      if (configurable is RiderCodeStyleConfigurableWrapper)
        // Tab selection waits until the content pane is first shown, and Once fires it a single
        // time. A name that matched only by display name finds no map entry and leaves the default
        // tab.
        UiNotifyConnector.Once(dialog.contentPane, object : Activatable.Adapter() {
        override fun showNotify() {
          val tab = configurable.reSharperPagesMap[nameToSelect]
          if (tab != null) configurable.selectTab(tab)
        }
      })

      dialog.show()
    } catch (e: Exception) {
      logger<RiderShowSettingsUtilImpl>().error(e)
    }
  }

  override fun showSettingsDialog(project: Project, toSelect: Configurable?) {
    try {
      SettingsViewModelHost.getOrCreate(project)
      super.showSettingsDialog(project, toSelect)
      return
    } catch (e: Exception) {
      logger<RiderShowSettingsUtilImpl>().error(e)
    }
  }
}
