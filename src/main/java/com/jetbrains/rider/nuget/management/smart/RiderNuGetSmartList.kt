/*
 * Shows NuGet packages in a Swing list split into two sections: an installed-packages header
 * followed by its packages, then an available-packages header followed by its packages. Incoming
 * metadata is split by whether it has installed versions and written into the slots after each
 * header by replaceItemRange, which keeps the previously selected package selected by id. A custom
 * selection model steers selection past non-package rows, and every package selection is forwarded
 * to registered listeners. Copy, data lookups and popup menus all act on the selected package
 * item.
 */
package com.jetbrains.rider.nuget.management.smart

import com.intellij.ide.CopyProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.ui.PopupHandler
import com.intellij.ui.components.JBList
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.nuget.RiderNuGetFacade
import com.jetbrains.rider.nuget.configs.RiderNuGetFeedManager
import com.jetbrains.rider.ui.RiderUI.Companion.addKeyboardPopupHandler
import com.jetbrains.rider.ui.RiderUI.Companion.overrideKeyStroke

import java.awt.Component
import java.awt.Point
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent

import javax.swing.DefaultListModel
import javax.swing.DefaultListSelectionModel
import javax.swing.JPopupMenu
import javax.swing.ListSelectionModel

class RiderNuGetSmartList(val nuGetModel: RiderNuGetFacade, sourceManager: RiderNuGetFeedManager) :
        JBList<RiderNuGetSmartItem>(emptyList<RiderNuGetSmartItem>()), DataProvider, CopyProvider {

    private val updateContentLock = Object()
    /**
     * All content reads and writes go through this cast, so the header lookups and range
     * replacement assume the model is a DefaultListModel.
     */
    private val listModel get() = model as DefaultListModel<RiderNuGetSmartItem>

    val installedHeader = RiderNuGetSmartItem.Header("Installed Packages")
    val availableHeader = RiderNuGetSmartItem.Header("Available Packages")
    /**
     * Recomputed with indexOf on every access; the installed header always stays at 0 because
     * nothing is ever inserted before it.
     */
    val installedHeaderIndex get() = listModel.indexOf(installedHeader)
    val availableHeaderIndex get() = listModel.indexOf(availableHeader)
    val packageItems get() = listModel.elements().toList<RiderNuGetSmartItem>().filterIsInstance<RiderNuGetSmartItem.Package>()
    val hasPackageItems get() = packageItems.any()
    val firstPackageIndex get() = listModel.elements().toList<RiderNuGetSmartItem>().indexOfFirst { it is RiderNuGetSmartItem.Package }

    /**
     * Installed packages must be written first: inserting them pushes the available header down,
     * and updateAvailablePackages then reads its new index.
     */
    fun updateAllPackages(rdPackages: List<RdNuGetSmartMetadata>) {
        updateInstalledPackages(rdPackages.filter { it.installedVersions.any() })
        updateAvailablePackages(rdPackages.filter { it.installedVersions.isEmpty() })
    }

    private fun updateInstalledPackages(list: List<RdNuGetSmartMetadata>) {
        val start = installedHeaderIndex + 1
        // Initially the list is [installedHeader, availableHeader], so start 1 and end 0 give an
        // empty range and every installed package is inserted rather than overwritten.
        val end = availableHeaderIndex - 1
        replaceItemRange(list, start,end)
        installedHeader.title = "Installed Packages (${list.size}) in ${nuGetModel.contextProjectTitle}"
    }

    private fun updateAvailablePackages(list: List<RdNuGetSmartMetadata>) {
        val start = availableHeaderIndex + 1
        // The available section runs from just after its header to the last row of the list.
        val end = listModel.size - 1
        replaceItemRange(list, start, end)
        availableHeader.title = "Available Packages (Top ${list.size})"
    }

    /**
     * Replaces the inclusive range start..end; surplus rows in the range become placeholder items,
     * so a section never shrinks, and extra packages are inserted, so it can grow.
     */
    private fun replaceItemRange(list: List<RdNuGetSmartMetadata>, start: Int, end: Int) {
        synchronized(updateContentLock) {
            val oldSelectedIndex = selectedIndex
            // The selection is only carried over when it lay inside the range being replaced.
            val isSelectionInRange = selectedIndex in start..end
            var isSelected = false
            // The id is used to find the same package at its new position once the rows are
            // rewritten.
            val selectedPackageId = (selectedValue as RiderNuGetSmartItem.Package?)?.meta?.id
            val rangeSize = end - start + 1

            // Slots left over in the range are filled with placeholder items
            if (list.count() < rangeSize) {
                (list.count()..(rangeSize - 1)).forEach { index ->
                    listModel[start + index] = RiderNuGetSmartItem.fake
                }
            }

            list.forEachIndexed { index, meta ->
                val item = RiderNuGetSmartItem.Package(meta)
                val itemIndex = start + index

                // Rows inside the old range are overwritten; rows beyond it are inserted, which
                // shifts everything after them, including the other header.
                if (index < rangeSize) {
                    listModel[itemIndex] = item
                } else {
                    listModel.add(itemIndex, item)
                }

                if (isSelectionInRange && item.meta.id == selectedPackageId) {
                    // Assigning only when the position changed avoids reselecting the same row.
                    if (itemIndex != oldSelectedIndex) selectedIndex = itemIndex
                    isSelected = true
                }
            }

            // If the selected package is gone from the new data, the selection is cleared rather
            // than left on whatever row now holds that slot.
            if (isSelectionInRange && selectedPackageId != null && !isSelected) {
                clearSelection()
            }
        }
    }

    /**
     * Each listener receives the metadata of a newly selected package, from the selection listener
     * registered in init.
     */
    private val packageSelectionListeners = ArrayList<(RdNuGetSmartMetadata) -> Unit>()

    fun addPackageSelectionListener(listener: (RdNuGetSmartMetadata) -> Unit) {
        packageSelectionListeners.add(listener)
    }

    /**
     * Evaluates to null when nothing is selected or the selected row is a header or placeholder.
     */
    private val selectedPackage get() = if (selectedIndex != -1) listModel.getElementAt(selectedIndex) as? RiderNuGetSmartItem.Package else null

    /**
     * Data and copy requests are delegated to the selected package; with none selected, getData
     * gives null and copy reports disabled and invisible.
     */
    override fun getData(dataId: String?) = selectedPackage?.getData(dataId)
    override fun performCopy(dataContext: DataContext) { selectedPackage?.performCopy(dataContext) }
    override fun isCopyEnabled(dataContext: DataContext): Boolean { return selectedPackage?.isCopyEnabled(dataContext) ?: false }
    override fun isCopyVisible(dataContext: DataContext): Boolean { return  selectedPackage?.isCopyVisible(dataContext) ?: false }

    init {
        cellRenderer = RiderNuGetSmartRenderer(sourceManager)
        selectionMode = ListSelectionModel.SINGLE_SELECTION

        // Swaps in the header-skipping model so arrow keys and clicks land on packages.
        selectionModel = BriefItemsSelectionModel()

        // The two headers are added once here; later updates only write rows after them.
        listModel.addElement(installedHeader)
        listModel.addElement(availableHeader)

        // Right and Enter move focus forward out of the list, Shift+Enter moves it back.
        overrideKeyStroke("jlist:RIGHT", "RIGHT") { transferFocus() }
        overrideKeyStroke("jlist:ENTER", "ENTER") { transferFocus() }
        overrideKeyStroke("shift ENTER") { transferFocusBackward() }

        // Space opens the package popup only for package rows; other rows return null.
        addKeyboardPopupHandler("SPACE") { items ->
            when (val item = items.first()) {
                is RiderNuGetSmartItem.Package -> RiderNuGetSmartItemPopup(nuGetModel, item.meta)
                else -> null
            }
        }

        // Listeners fire only for a package at a valid index, after scrolling it into view.
        addListSelectionListener {
            val oldSelection = selectedValue
            if (selectedIndex >= 0 && oldSelection is RiderNuGetSmartItem.Package) {
                ensureIndexIsVisible(selectedIndex)
                packageSelectionListeners.forEach { it(oldSelection.meta) }
            }
        }

        addFocusListener(object : FocusAdapter() {
            override fun focusGained(e: FocusEvent?) {
                // When focus arrives with nothing selected, the first package is selected so
                // keyboard navigation starts on a package.
                if (hasPackageItems && selectedIndex == -1) {
                    selectedIndex = firstPackageIndex
                }
            }
        })

        val list = this

        list.addMouseListener(object : PopupHandler() {
            override fun invokePopup(comp: Component?, x: Int, y: Int) {
                // The click point is moved up one pixel before being mapped to a row.
                val adjustedPoint = Point(x, y - 1) // TODO: Correct bounds check?
                val index = list.locationToIndex(adjustedPoint)

                @Suppress("UNCHECKED_CAST")
                val listModel = list.model as DefaultListModel<RiderNuGetSmartItem>
                // A clicked package is selected before its popup is shown, so the menu acts on the
                // row that was clicked; non-package rows get an empty menu.
                if (index != -1) {
                    val item = listModel[index]
                    if (item != null) {
                        var menu: JPopupMenu
                        if (item is RiderNuGetSmartItem.Package) {
                            if (selectedValue != null) {
                                val selectedItem = selectedValue as RiderNuGetSmartItem
                                if (selectedItem != item)
                                    selectedIndex = listModel.indexOf(item)
                            }
                            else {
                                selectedIndex = listModel.indexOf(item)
                            }

                            menu = RiderNuGetSmartItemPopup(nuGetModel, item.meta)
                        }
                        else {
                            menu = JPopupMenu()
                        }
                        menu.show(list, x, y)
                    }
                }
            }
        })
    }

    /**
     * Picks a selection from index0 alone: a package there is selected directly, otherwise the
     * search runs away from the anchor. For example, with packages at 1 and 2, the available
     * header at 3 and a package at 4, a Down from anchor 2 requests 3 and the forward search
     * selects 4. An Up from anchor 1 requests 0, finds no package while searching backward and
     * hands focus to the previous component. If the forward search finds no package, the selection
     * is left unchanged.
     */
    private inner class BriefItemsSelectionModel : DefaultListSelectionModel() {
        private fun isPackageAt(index: Int): Boolean = listModel.getElementAt(index) is RiderNuGetSmartItem.Package

        // List selection logic:
        // * Header should be skipped
        // * Otherwise the nearest package in the direction of movement is selected
        override fun setSelectionInterval(index0: Int, index1: Int) {
            val adjustedIndex = index0
            if (isPackageAt(adjustedIndex)) {
                super.setSelectionInterval(adjustedIndex, adjustedIndex)
            } else if (anchorSelectionIndex < adjustedIndex) {
                for (itemIndex in adjustedIndex..(listModel.size - 1)) {
                    if (isPackageAt(itemIndex)) {
                        super.setSelectionInterval(itemIndex, itemIndex)
                        break
                    }
                }
            } else {
                for (itemIndex in adjustedIndex downTo 0) {
                    if (isPackageAt(itemIndex)) {
                        super.setSelectionInterval(itemIndex, itemIndex)
                        break
                    } else if (itemIndex == 0) {
                        transferFocusBackward()
                    }
                }
            }
        }
    }
}
