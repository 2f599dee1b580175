/*
 * The frontend end of the settings view model for one project: the settings dialog's lifetime and its options
 * dialog model on the backend, the pages the dialog asks the backend for by page id, and saving (told to the
 * listeners and the backend) or cancelling the dialog's edits.
 */
package com.jetbrains.rider.settings

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.OptionsDialog
import com.jetbrains.rider.model.OptionsPage
import com.jetbrains.rider.model.OptionsPageContentBase
import com.jetbrains.rider.model.OptionsPageInfo
import com.jetbrains.rider.model.SettingsViewModel
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.adviseNotNull
import com.jetbrains.rider.util.reactive.adviseOnce
import java.util.concurrent.CopyOnWriteArrayList

class SettingsViewModelHost private constructor(val project: Project) {
  companion object {
    private val hosts = HashMap<Project, SettingsViewModelHost>()

    /** The host of the settings dialog opened last, or null before any. */
    @JvmStatic
    var currentInstance: SettingsViewModelHost? = null
      private set

    @JvmStatic
    @JvmName("currentInstanceOrNull")
    fun getCurrentInstance(): SettingsViewModelHost? = currentInstance

    /** Opens a new dialog lifetime on the project's host (created on first use) and makes it current. */
    @JvmStatic
    fun getOrCreate(project: Project): SettingsViewModelHost {
      val host = synchronized(hosts) { hosts.getOrPut(project) { SettingsViewModelHost(project) } }
      host.openDialog()
      currentInstance = host
      return host
    }
  }

  private val lifetime: Lifetime = project.createLifetime()
  val settingsViewModel: SettingsViewModel by lazy { SettingsViewModel.create(lifetime, project.protocol) }
  private val dialogLifetimes = SequentialLifetimes(lifetime)
  private val saveListeners = CopyOnWriteArrayList<SaveToLayerListener>()

  var currentDialogLifetime: Lifetime = Lifetime.Eternal
    private set

  private var optionsDialog = OptionsDialog()
  /** The answer this dialog got for each page id it asked for, unset until the backend side sets it. */
  private var dialogPages = HashMap<String, OptProperty<OptionsPageInfo>>()

  private fun openDialog() {
    currentDialogLifetime = dialogLifetimes.next()
    dialogPages = HashMap()
    optionsDialog = OptionsDialog().also { settingsViewModel.optionsDialog.set(it) }
  }

  fun isDialogOpen(): Boolean = !dialogLifetimes.isTerminated

  /** Tells the backend to drop the dialog's edits and ends the dialog's lifetime. */
  fun cancel() {
    optionsDialog.cancel.fire(Unit)
    dialogLifetimes.terminateCurrent()
  }

  /**
   * Asks the backend for the page [pageId] through the options dialog, once a dialog: its page is shared through the
   * view model under "page.<pageId>" (kept as long as the project), and [callback] gets the content once while the
   * dialog lasts: the first the backend side sets after this dialog's request, or the last it set since, so that every
   * page of one id in a dialog shows the answer the backend keeps; the info an earlier dialog got is not this one's.
   */
  fun requestPage(pageId: String, callback: (OptionsPageContentBase) -> Unit) {
    val page = settingsViewModel.getOrCreateExtension("page.$pageId") { OptionsPage() }
    dialogPages.getOrPut(pageId) {
      OptProperty<OptionsPageInfo>().also { page.info.change.adviseNotNull(currentDialogLifetime, it::set); optionsDialog.requestPage.fire(pageId) }
    }.adviseOnce(currentDialogLifetime) { callback(it.content) }
  }

  fun addSaveToLayerListener(lifetime: Lifetime, listener: SaveToLayerListener) {
    saveListeners.add(listener)
    lifetime.add { saveListeners.remove(listener) }
  }

  /** Tells every save listener and the backend that the settings go to the layer [layerName]; the dialog is then done. */
  fun saveTo(layerName: String?) {
    saveListeners.forEach { it.onSave(layerName) }
    optionsDialog.saveTo.fire(layerName)
    dialogLifetimes.terminateCurrent()
  }
}
