package com.jetbrains.rider.services.popups.nova

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import javax.swing.ListModel

/** The rows a popup shows, after filtering, with the selection and the actions on it. */
interface PopupListModel : ListModel<PopupItem> {
    val commitModel: ISource<Unit>
    val commitSelectedIndex: ISource<Int?>
    var searchHost: SearchHost
    val filtersCascade: PopupItemsFiltersCascade
    val selectedIndex: IProperty<Int?>
    val selectedItem: IPropertyView<PopupItem?>

    fun executeSelectedItem(registerPostponedExecutionHook: (hook: () -> Unit) -> Unit): Boolean
    fun expandSelectedItem(): Boolean
    fun deleteSelectedItem(): Boolean
}

/** Turns input items into output items (e.g. keeps those matching a search). */
interface PopupItemsFilter {
    val incomingExecute: ISignal<PopupItem>
    val incomingExpand: ISignal<PopupItem>
    val incomingDelete: ISignal<PopupItem>
    val inputItems: IOptProperty<List<PopupItem>>
    val outputItems: IOptPropertyView<List<PopupItem>>
    val isBusy: IOptPropertyView<Boolean>
}

/** Filters chained one after another. */
interface PopupItemsFiltersCascade : PopupItemsFilter {
    val filters: IMutableViewableList<PopupItemsFilter>
}

enum class SearchByKind {
    AllText,
    DisplayName
}

/** Marks up an item row, e.g. highlights where the search matched. */
interface PopupItemAdorner {
    fun adorn(item: PopupItem, text: String): List<IntRange>
}

/** The quick search of a popup. */
interface SearchHost {
    val searchString: IPropertyView<String>
    val isValid: IOptPropertyView<Boolean>
    val isPending: IOptPropertyView<Boolean>
    val searchHitAdorner: IProperty<PopupItemAdorner?>
    val inputString: IProperty<String>
    val isActive: IProperty<Boolean>
    val isAlwaysActive: IProperty<Boolean>
    var searchBy: SearchByKind

    fun createFilter(lifetime: Lifetime): PopupItemsFilter
    fun commitPendingChanges()
}
