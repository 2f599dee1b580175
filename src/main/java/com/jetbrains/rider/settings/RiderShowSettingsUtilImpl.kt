/*
 * Makes every way of opening Settings first ensure a SettingsViewModelHost exists for the project,
 * then shows the host's dialog, the code style providers' pages joining the host's pages under
 * "Code Style". The name-based overload drops configurable groups with no pages and picks a page by
 * display name, wrapper id or code-style subpage id. For code-style pages it also selects the
 * matching tab once the dialog is shown. Every dialog lets protocol messages through under its
 * modality, saves the settings on the backend on OK and cancels them otherwise. Any exception is
 * logged instead of reaching the caller.
 */
package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyleSchemesConfigurable
import com.intellij.application.options.codeStyle.CodeStyleSettingsPanelFactory
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.ui.search.SearchUtil
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ex.ConfigurableWrapper
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.intellij.util.ui.update.Activatable
import com.intellij.util.ui.update.UiNotifyConnector
import com.jetbrains.rider.protocol.IPermittedModalities

class RiderShowSettingsUtilImpl : ShowSettingsUtilImpl() {


  override fun showSettingsDialog(project: Project, vararg group: ConfigurableGroup) {
    try {
      // The host is created before any page is built, since pages such as the code cleanup page
      // request their content from SettingsViewModelHost.currentInstance.
      show(SettingsViewModelHost.getOrCreate(project), getDialog(project, group, null))
      return
    } catch (e: Exception) {
      logger<RiderShowSettingsUtilImpl>().error(e)
    }
  }


  override fun showSettingsDialog(project: Project?, nameToSelect: String) {
    try {
      val project = project ?: ProjectManager.getInstance().defaultProject
      val host = SettingsViewModelHost.getOrCreate(project)
      val groups = configurableGroups(project).filter { it.configurables.isNotEmpty() }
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

      show(host, dialog)
    } catch (e: Exception) {
      logger<RiderShowSettingsUtilImpl>().error(e)
    }
  }

  override fun showSettingsDialog(project: Project, toSelect: Configurable?) {
    try {
      show(SettingsViewModelHost.getOrCreate(project), getDialog(project, configurableGroups(project), toSelect))
      return
    } catch (e: Exception) {
      logger<RiderShowSettingsUtilImpl>().error(e)
    }
  }

  /** The host's pages, then a "Code Style" group with the page of each registered code style provider that has one. */
  private fun configurableGroups(project: Project): Array<ConfigurableGroup> {
    val owner = CodeStyleSchemesConfigurable(project)
    val factory = object : CodeStyleSettingsPanelFactory() {}
    val codeStyle = CodeStyleSettingsProvider.EXTENSION_POINT_NAME.extensions.filter { it.hasSettingsPage() }
      .map<CodeStyleSettingsProvider, Configurable> { RiderCodeStyleConfigurableWrapper(it, factory, owner) }.toTypedArray()
    return getConfigurableGroups(project, true) + object : ConfigurableGroup {
      override fun getDisplayName() = "Code Style"
      override fun getConfigurables() = codeStyle
    }
  }

  private fun show(host: SettingsViewModelHost, dialog: DialogWrapper) {
    IPermittedModalities.getInstance().allowPumpProtocolForComponent(dialog.contentPane, dialog.disposable)
    dialog.show()
    if (dialog.isOK) host.saveTo(null) else host.cancel()
  }
}
