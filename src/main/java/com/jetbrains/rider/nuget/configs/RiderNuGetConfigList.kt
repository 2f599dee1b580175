/*
 * A single-selection Swing list of NuGet config files. A click or a selection change opens the
 * chosen file in an editor and then fires onConfigSelection with it. Items live in a
 * DefaultListModel reached through riderModel. getState and applyState save and restore the
 * selection by config file path.
 */
package com.jetbrains.rider.nuget.configs

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.components.JBList
import com.jetbrains.rider.model.RdNuGetConfigFile
import com.jetbrains.rider.nuget.RiderNuGetFacade
import com.jetbrains.rider.util.reactive.Signal

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.io.File

import javax.swing.DefaultListModel
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener

class RiderNuGetConfigList(val facade : RiderNuGetFacade) : JBList<RdNuGetConfigFile>(mutableListOf<RdNuGetConfigFile>()) {
    val onConfigSelection: Signal<RdNuGetConfigFile> = Signal()
    private var selectionHandled = false

    /**
     * The cast throws if the list's model is ever replaced by something other than a
     * DefaultListModel.
     */
    val riderModel: DefaultListModel<RdNuGetConfigFile>
        get() = model as DefaultListModel<RdNuGetConfigFile>

    init {
        cellRenderer = RiderNuGetConfigRenderer(facade)
        selectionMode = ListSelectionModel.SINGLE_SELECTION
        emptyText.text = "There are no config files"
        addMouseListener(object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent?) {
                selectionHandled = false
            }

            override fun mouseClicked(e: MouseEvent?) {
                // Any click count of one or more counts, so a single click opens the file.
                if (e == null || e.clickCount < 1) return
                // A click that changed the selection was already handled by the selection listener.
                if (selectionHandled) { selectionHandled = false; return }
                val index = locationToIndex(e.point)
                // locationToIndex gives -1 when the list is empty, so an empty list does nothing.
                if (index < 0) return
                val config = riderModel.get(index)
                openConfigFile(config)
                onConfigSelection.fire(config)
            }
        })
        addListSelectionListener(object : ListSelectionListener {
            override fun valueChanged(e: ListSelectionEvent?) {
                // Clearing the selection yields -1 and is skipped.
                if (e?.valueIsAdjusting != true && selectedIndex >= 0) {
                    selectionHandled = true
                    val config = selectedValue
                    openConfigFile(config)
                    onConfigSelection.fire(config)
                }
            }
        })
        TreeUIHelper.getInstance().installListSpeedSearch(this)
    }

    fun applyState(state: RiderNuGetConfigListState) {
        val allConfigFiles = riderModel.elements().toList()
        //if current config not found try find first config file
        val indexOfCurrentConfig = allConfigFiles.indexOfFirst { it.configFilePath == state.selectedConfigFilePath }
        // Example: if no item has the saved path, indexOfFirst gives -1 and Math.max picks 0, the
        // first config. Setting selectedIndex also runs the selection listener, which opens that
        // file.
        selectedIndex = Math.max(indexOfCurrentConfig, 0)
    }

    fun getState(): RiderNuGetConfigListState {
        val config = selectedValue
        // Null when nothing is selected; applyState then finds no match and falls back to the
        // first item.
        return RiderNuGetConfigListState(config?.configFilePath)
    }

    private fun openConfigFile(file: RdNuGetConfigFile) {
        // Configs without a path are ignored silently.
        file.configFilePath?.let { path ->
            val target = VfsUtil.findFileByIoFile(File(path), true)
            if (target == null) {
                Notifications.Bus.notify(Notification("System Messages",
                        "Error", "There is no such file: $path",
                        NotificationType.ERROR), facade.project)
            }
            else FileEditorManager.getInstance(facade.project).openFile(target, true, true)
        }
    }
}
