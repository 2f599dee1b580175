/*
 * Holds the state shared by popup item filters: three incoming signals for execute, expand and
 * delete actions, and optional properties for the input items, output items and busy flag.
 * Subclasses write the protected properties directly. Outside callers can set only the input;
 * output and busy are exposed as read-only views of the same properties.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Signal

abstract class PopupItemsFilterBase : PopupItemsFilter {
    override val incomingExecute: ISignal<PopupItem> = Signal<PopupItem>()
    override val incomingExpand: ISignal<PopupItem> = Signal<PopupItem>()
    override val incomingDelete: ISignal<PopupItem> = Signal<PopupItem>()

    protected val myInputItems = OptProperty<List<PopupItem>>()
    protected val myOutputItems = OptProperty<List<PopupItem>>()
    protected val myIsBusy = OptProperty<Boolean>()

    override val inputItems: IOptProperty<List<PopupItem>>
        get() = myInputItems

    override val outputItems: IOptPropertyView<List<PopupItem>>
        get() = myOutputItems

    /**
     * Returns the same property that subclasses set, so callers see every busy change but cannot
     * write it.
     */
    override val isBusy: IOptPropertyView<Boolean> get() = myIsBusy
}
