/*
 * Settings page for code cleanup profiles whose content arrives asynchronously from the settings
 * view-model host. createComponent at once returns a panel showing a loading indicator and asks
 * the host for the page by its id. When the content arrives, it swaps the indicator for the
 * controller's view and starts tracking the selected profile's name. The page keeps no settings of
 * its own to apply. Disposing the UI disposes the page, which is the parent of the loading panel
 * and the source of the lifetime used for the selection subscription.
 */
package com.jetbrains.rider.settings.codeCleanup

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rider.model.CodeCleanupOptionsPageContent
import com.jetbrains.rider.settings.IRiderViewModelConfigurable
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.settings.simple.SimpleOptionsPage
import com.jetbrains.rider.util.idea.createLifetime
import java.awt.BorderLayout
import javax.swing.JComponent

internal class CodeCleanupOptionsPage : Configurable.NoScroll, Configurable, IRiderViewModelConfigurable, Disposable {
  private val pageId = "CodeCleanupOptionsPage"
  /**
   * Name of the profile last selected on the page
   */
  var lastSelectedProfileName : String? = null

  companion object {
    private val LOG = logger<SimpleOptionsPage>()
  }

  /**
   * A single id, the same one used to request this page's content from the host.
   */
  override val reSharperPagesId: Iterable<String>
    get() = arrayOf(pageId).asIterable()

  override fun isModified(): Boolean {
    return false
  }

  override fun apply() {

  }

  override fun getDisplayName(): String {
    return "Code Cleanup Options"
  }

  override fun getHelpTopic(): String = "Settings_Code_Cleanup"


  override fun createComponent(): JComponent? {
    val root = BorderLayoutPanel()
    root.minimumSize = JBUI.size(400, 200)
    val contentOrLoading = JBLoadingPanel(BorderLayout(), this)
    contentOrLoading.startLoading()
    root.addToCenter(contentOrLoading)
    // With no current host the callback never runs, so the panel stays in its loading state.
    SettingsViewModelHost.currentInstance?.let {
      it.requestPage(pageId) { content ->
        if (content is CodeCleanupOptionsPageContent) {
          contentOrLoading.stopLoading() // async loading
          // The loading panel is removed before the real view is added, and validate plus repaint
          // then lay out the swapped children.
          root.removeAll()
          val controller = CodeCleanupOptionsPageController(this, content)
          val contentView = controller.createView()
          root.addToCenter(contentView)
          content.selectedProfile.advise(this.createLifetime()) {
            // The selected value is a key into profiles; a missing key, or an unset name, leaves
            // lastSelectedProfileName null.
            val compoundCleanupProfile = content.profiles[it]
            lastSelectedProfileName = compoundCleanupProfile?.profileName?.valueOrNull
          }
          root.validate()
          root.repaint()
        } else {
          // Any other content type leaves the loading indicator stopped and the panel empty.
          LOG.error("Unexpected page content $content")
        }
      }
    }
    return root
  }

  override fun disposeUIResources() {
    Disposer.dispose(this)
  }

  override fun dispose() {

  }
}
