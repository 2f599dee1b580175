package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.util.reactive.IOptPropertyView

/** The busy flag of a filter in call form. */
internal fun PopupItemsFilter.isBusy(): IOptPropertyView<Boolean> = isBusy

/** An item with its row index, for refreshing one row of the list. */
class ItemIndexEventArgs(val index: Int, val item: PopupItem)
