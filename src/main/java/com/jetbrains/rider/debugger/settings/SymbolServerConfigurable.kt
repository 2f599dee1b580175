/*
 * Builds the Symbols settings page, which first shows a loading panel and then asks the settings
 * host for the page model under pageId. When a SymbolServersPage arrives, the callback swaps in
 * two checkboxes and a table of servers, all bound to the page's reactive properties. Checkbox and
 * table changes are written to those properties as they happen, so isModified reports false. The
 * server list lives in one string of '|'-separated entries, each a '1'/'0' flag followed by the
 * URL, and the table converts to and from that string through MutableSymbolServerEntry.
 */
package com.jetbrains.rider.debugger.settings

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.ui.InputValidatorEx
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.ui.components.JBPanel
import com.intellij.util.Function
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.components.BorderLayoutPanel
import com.intellij.util.ui.table.TableModelEditor
import com.jetbrains.rider.model.SymbolServersPage
import com.jetbrains.rider.settings.IRiderViewModelConfigurable
import com.jetbrains.rider.settings.LoadableConfigurable
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.settings.simple.SimpleOptionsPage
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.Property

import java.awt.BorderLayout
import java.awt.event.ItemEvent
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.TableModelEvent

class SymbolServerConfigurable : BaseOptionsPageConfigurable(),
                                 Configurable,
                                 IRiderViewModelConfigurable,
                                 LoadableConfigurable {
  companion object {
    private val LOG = Logger.getInstance(SimpleOptionsPage::class.java)
  }

  private val pageId = "SymbolServersOptionPage"

  override val reSharperPagesId: Iterable<String>
    get() = listOf(pageId)

  /**
   * The first column is a checkbox that writes straight into the entry's enabled flag, while the
   * URL column is shown read-only.
   */
  private val COLUMNS: Array<ColumnInfo<*, *>> = arrayOf(object : TableModelEditor.EditableColumnInfo<MutableSymbolServerEntry, Boolean>() {
    override fun getColumnClass() = java.lang.Boolean.TYPE
    override fun valueOf(item: MutableSymbolServerEntry) = item.enabled
    override fun setValue(item: MutableSymbolServerEntry, value: Boolean) {
      item.enabled = value
    }
  }, object : TableModelEditor.EditableColumnInfo<MutableSymbolServerEntry, String>() {
    override fun valueOf(item: MutableSymbolServerEntry) = item.url
    // URLs change only through the dialog in the item editor's edit, never by typing in the cell.
    override fun isCellEditable(item: MutableSymbolServerEntry?) = false
    override fun setValue(item: MutableSymbolServerEntry, value: String) {
      // can't change the value
    }
  })

  /**
   * Stays null until page content arrives, which is why every use goes through safe calls.
   */
  private var symbolServerEditor: TableModelEditor<MutableSymbolServerEntry>? = null
  /**
   * This is assigned only after the initial reset, so listener calls made while the existing list
   * loads find it null and write nothing back.
   */
  private var serverList: IOptProperty<String>? = null
  /**
   * Becomes true only when a SymbolServersPage arrives and is set false for any other content.
   */
  private val myIsLoaded = Property(false)
  override val isLoaded: IPropertyView<Boolean>
    get() = myIsLoaded
  /**
   * Owns the loading panel and is disposed either when content arrives or when UI resources are
   * released.
   */
  private val myLoadingDisposable : Disposable = Disposer.newDisposable()

  override fun isModified(): Boolean {
    return false
  }

  override fun disposeUIResources() {
    // The content callback may already have disposed it, so the check avoids disposing it twice.
    if (!Disposer.isDisposed(myLoadingDisposable)) {
      Disposer.dispose(myLoadingDisposable)
    }
  }
    
  override fun getDisplayName(): String {
    return "Symbols"
  }

  /**
   * Returns at once with a loading panel, and the real controls are added later by the requestPage
   * callback.
   */
  override fun createComponent(): JComponent? {
    val rootPanel = BorderLayoutPanel()
    val loadingPanel = JBLoadingPanel(BorderLayout(), myLoadingDisposable)
    rootPanel.add(loadingPanel, BorderLayout.CENTER)
    loadingPanel.startLoading()

    // Without a current host, no page is requested and the panel keeps showing its loading state.
    val host = SettingsViewModelHost.getCurrentInstance() ?: return rootPanel

    host.requestPage(pageId) { content ->
      loadingPanel.stopLoading()
      Disposer.dispose(myLoadingDisposable)
      if (content is SymbolServersPage) {
        myIsLoaded.value = true
        // Clears the loading panel before the real controls are added.
        rootPanel.removeAll()

        val optionsPanel = JBPanel<JBPanel<Nothing>>()
        optionsPanel.layout = BoxLayout(optionsPanel, BoxLayout.Y_AXIS)
        val useSymbolFiles = JCheckBox("Use sources from symbol files when available").apply {
          toolTipText = "Use symbol files to get compiled code source"
        }
        setBasicProperties(useSymbolFiles, 0)
        optionsPanel.add(useSymbolFiles)
        val downloadSources = JCheckBox("Allow downloading symbols from remote locations").apply {
          toolTipText = "Download symbol files from symbol server(s)"
        }
        setBasicProperties(downloadSources, 1)
        optionsPanel.add(downloadSources)
        optionsPanel.add(createHeaderSeparator("Symbol servers"))

        rootPanel.addToTop(optionsPanel)

        // The panel is passed so the URL input dialog has a parent component.
        val itemEditor = createItemEditor(rootPanel)

        symbolServerEditor = TableModelEditor(COLUMNS, itemEditor, "No symbol servers configured")
        symbolServerEditor?.createComponent()?.let { rootPanel.addToCenter(it) }
        // Both callbacks encode the whole table again and store it, so enabled "x" and disabled
        // "y" become "1x|0y".
        symbolServerEditor?.modelListener(object : TableModelEditor.DataChangedListener<MutableSymbolServerEntry>() {
          override fun dataChanged(columnInfo: ColumnInfo<MutableSymbolServerEntry, *>, rowIndex: Int) {
            symbolServerEditor?.model?.items?.toStringList()?.let { serverList?.set(it) }
          }

          override fun tableChanged(e: TableModelEvent) {
            symbolServerEditor?.model?.items?.toStringList()?.let { serverList?.set(it) }
          }
        })
        // This lifetime bounds the advise subscriptions below, so they end with the dialog.
        val lifetime = host.currentDialogLifetime
        // When no list value is set, the table stays empty.
        content.serverList.valueOrNull?.let {
          symbolServerEditor?.reset(it.toEntryList())
        }

        // Receives the current value and later ones; turning symbol files off greys out the
        // download checkbox but leaves its value unchanged.
        content.useSymbolFiles.advise(lifetime) {
          useSymbolFiles.isSelected = it
          downloadSources.isEnabled = it
        }
        useSymbolFiles.addItemListener {
          val newValue = it.stateChange == ItemEvent.SELECTED
          content.useSymbolFiles.set(newValue)
          downloadSources.isEnabled = newValue
        }

        content.downloadSources.advise(lifetime) {
          downloadSources.isSelected = it
        }
        downloadSources.addItemListener {
          val newValue = it.stateChange == ItemEvent.SELECTED
          content.downloadSources.set(newValue)
        }

        serverList = content.serverList
        // Controls are added after the panel may already be on screen, so layout and painting are
        // redone.
        rootPanel.validate()
        rootPanel.repaint()
      } else {
        // For unexpected content, only the loading spinner is stopped and the controls are never
        // built.
        LOG.error("Unexpected page content $content")
        myIsLoaded.value = false
      }
    }
    return rootPanel
  }

  private fun createItemEditor(panel: JPanel): TableModelEditor.DialogItemEditor<MutableSymbolServerEntry> {
    return object : TableModelEditor.DialogItemEditor<MutableSymbolServerEntry> {
      override fun getItemClass(): Class<MutableSymbolServerEntry> = MutableSymbolServerEntry::class.java

      /**
       * The copy lets the dialog edit without touching the table's item.
       */
      override fun clone(item: MutableSymbolServerEntry, forInPlaceEditing: Boolean): MutableSymbolServerEntry {
        return MutableSymbolServerEntry(item.enabled, item.url)
      }

      override fun applyEdited(oldItem: MutableSymbolServerEntry, newItem: MutableSymbolServerEntry) {
        oldItem.url = newItem.url
        oldItem.enabled = newItem.enabled
      }

      /**
       * Adding a server opens the URL dialog instead of inserting a blank row.
       */
      override fun isUseDialogToAdd(): Boolean = true

      /**
       * The dialog is prefilled with the item's URL, and cancelling returns null and leaves
       * everything unchanged. Otherwise the mutator returns the entry to write into, and firing a
       * data change makes the model listener store the encoded list.
       */
      override fun edit(item: MutableSymbolServerEntry, mutator: Function<MutableSymbolServerEntry, MutableSymbolServerEntry>, isAdd: Boolean) {
        val value = Messages.showInputDialog(panel, "Enter symbol server URL", "Symbol Server", null, item.url, object : InputValidatorEx {
          override fun checkInput(inputString: String): Boolean {
            return getErrorText(inputString) == null
          }

          override fun canClose(inputString: String): Boolean {
            return checkInput(inputString)
          }

          override fun getErrorText(inputString: String): String? {
            try {
              val uri = URI(inputString)
              val scheme = uri.scheme?.toLowerCase(Locale.ENGLISH)
              return when (scheme) {
                "http" -> null
                "https" -> null
                "file" -> null
                null -> "URI scheme not specified. Supported URI schemes: file, http, https."
                else -> "Unsupported URI scheme: $scheme"
              }
            } catch (e: URISyntaxException) {
              // Text that URI cannot parse gets this message.
              return "Malformed URI"
            }
          }

        }) ?: return;

        mutator.`fun`(item).url = value
        symbolServerEditor?.model?.fireTableDataChanged()
      }
    }
  }

  override fun apply() {

  }

  /**
   * New rows start enabled with an empty URL until the dialog fills it in.
   */
  private data class MutableSymbolServerEntry(var enabled: Boolean = true, var url: String = "") {
    // Stored as a one-char enabled flag ('1' or '0') followed by the URL
    fun toStringEntry(): String = (if (enabled) "1" else "0") + url

    companion object {
      fun fromStringEntry(entry: String): MutableSymbolServerEntry {
        // Any first character other than '1' means disabled, so "0y" gives disabled "y". Empty
        // strings never reach here because toEntryList filters them out.
        return MutableSymbolServerEntry(entry[0] == '1', entry.substring(1))
      }
    }
  }

  /**
   * Empty pieces are dropped, so "1x||0y" gives two entries and an empty string gives none.
   */
  private fun String.toEntryList(): List<MutableSymbolServerEntry> = split('|').filter { it.length > 0 }.map { MutableSymbolServerEntry.fromStringEntry(it) }

  /**
   * This is the inverse of toEntryList, and an empty list encodes to an empty string.
   */
  private fun List<MutableSymbolServerEntry>.toStringList(): String = joinToString("|") { it.toStringEntry() }
}
