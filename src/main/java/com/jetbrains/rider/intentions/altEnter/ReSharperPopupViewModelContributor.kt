/*
 * Fills a popup view model from a backend popup menu model: the item keys are the indices of the
 * backend's items, choosing one calls the backend's executeItem with its index, and expanding one
 * asks the backend for its submenu and fills the submenu's view model the same way.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.popups.RdExpandSubmenuRequest
import com.jetbrains.rider.model.popups.RdPopupMenuModel
import com.jetbrains.rider.model.popups.RdPopupMenuModelBase
import com.jetbrains.rider.model.popups.RdPopupSelection
import com.jetbrains.rider.model.popups.RdPopupSubmenuModel
import com.jetbrains.rider.services.RiderCustomBackend
import com.jetbrains.rider.services.popups.nova.ItemExpandedEventArgs
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemStyle
import com.jetbrains.rider.ui.bindableUi.RichText
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.adviseOnce
import com.jetbrains.rider.util.reactive.flowInto
import com.jetbrains.rider.util.reactive.map

class ReSharperPopupViewModelContributor(
    private val project: Project,
    private val backend: RiderCustomBackend,
    private val definition: LifetimeDefinition,
    private val model: RdPopupMenuModelBase
) : PopupViewModelContributor {

    override val items: IOptPropertyView<List<Any>> = model.items.map { it.value.indices.toList() }

    override fun describeItem(key: Any): PopupItem? {
        val index = key as? Int ?: return null
        val item = model.items.valueOrNull?.value?.getOrNull(index) ?: return null
        return PopupItem(key, null, RichText(item.text), null, null, "", null, null,
            PopupItemStyle.Enabled, PopupItemStyle.ClosableOnExecute)
    }

    override fun executeItem(key: Any): Boolean {
        val index = key as? Int ?: return false
        model.executeItem.start(index)
        return true
    }

    override fun expandItem(args: ItemExpandedEventArgs): Boolean {
        val index = args.key as? Int ?: return false
        val expandSubmenu = when (model) {
            is RdPopupMenuModel -> model.expandSubmenu
            is RdPopupSubmenuModel -> model.expandSubmenu
            else -> return false
        }
        val request = RdExpandSubmenuRequest(index)
        expandSubmenu.set(request)
        request.submenu.adviseOnce(definition.lifetime) { submenu ->
            val child = ReSharperPopupViewModelContributor(project, backend, definition, submenu)
            val subMenu = args.subMenu
            child.items.flowInto(definition.lifetime, subMenu.itemKeys)
            subMenu.describeItemDelegate = { child.describeItem(it)!! }
            subMenu.itemClicked.advise(definition.lifetime) { child.executeItem(it) }
            subMenu.itemExpanded.advise(definition.lifetime) { child.expandItem(it) }
        }
        return true
    }

    /** Tells the backend which item is selected; a null key clears nothing there. */
    fun onSelectedItemChanged(key: Any?) {
        if (key is Int) model.selectedItem.set(RdPopupSelection())
    }
}
