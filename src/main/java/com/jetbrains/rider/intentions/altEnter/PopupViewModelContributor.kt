/*
 * What fills a popup view model: the keys of its items, how each looks, and what choosing or
 * expanding one does.
 */
package com.jetbrains.rider.intentions.altEnter

import com.jetbrains.rider.services.popups.nova.ItemExpandedEventArgs
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.util.reactive.IOptPropertyView

interface PopupViewModelContributor {
    val items: IOptPropertyView<List<Any>>

    /** Null for keys this contributor does not know. */
    fun describeItem(key: Any): PopupItem?

    /** False for keys this contributor does not know. */
    fun executeItem(key: Any): Boolean

    /** False when the item has no submenu here. */
    fun expandItem(args: ItemExpandedEventArgs): Boolean
}
