package com.jetbrains.rider.services.popups.nova

import com.intellij.openapi.actionSystem.ActionGroup
import com.jetbrains.rider.services.popups.nova.layouter.PopupLayouterSource
import com.jetbrains.rider.ui.bindableUi.ViewModel
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Signal
import java.util.EnumSet

enum class ShowFlags {
    NO_ITEMS_BANNER_IF_NO_ITEMS,
    DO_NOTHING_IF_NO_ITEMS,
    AUTO_EXECUTE_IF_SINGLE_ENABLED_ITEM
}

enum class ViewModelStatus {
    Prepared,
    ShowNoItemsBanner,
    DoNothingIfNoItems,
    ImmediatelyExecuted
}

/** A submenu opened from the item with the given key. */
class ItemExpandedEventArgs(val key: Any, val subMenu: PopupViewModel)

/** Asks listeners whether the item with the given key may be deleted; they set approve. */
class ApproveItemEventArgs(val key: Any, val viewModel: PopupViewModel) {
    var approve: Boolean = false
}

/** The state of one popup menu: its item keys, how they look, and what happens to them. */
interface PopupViewModel {
    val viewModelHierarchy: PopupViewModelHierarchy
    val listModel: PopupListModel
    val caption: IProperty<ViewModel?>
    val buttonToolbar: OptProperty<ActionGroup>
    val adText: OptProperty<String>
    val beforeExecuteClosableKey: ISignal<Any>
    val itemClicked: ISource<Any>
    val itemExpanded: Signal<ItemExpandedEventArgs>
    val itemDeleted: ISource<ApproveItemEventArgs>
    var describeItemDelegate: ((Any) -> PopupItem)?
    var popupLayouterSource: PopupLayouterSource?
    val itemKeys: IOptProperty<List<Any>>
    val selectedItemKey: IPropertyView<Any?>
    var autoSelectFirstItem: Boolean
    var expandOnHover: Boolean
    var noItemsBannerText: String?

    fun initViewModel(showFlags: EnumSet<ShowFlags>, outerDefinition: LifetimeDefinition): ViewModelStatus
}

/** The popup view models of one menu and its open submenus. */
interface PopupViewModelHierarchy {
    val root: PopupViewModel
    fun registerViewModel(definition: LifetimeDefinition, viewModel: PopupViewModel)
    fun closeAll()
    fun close(viewModel: PopupViewModel)
}

fun PopupViewModelHierarchy.isRoot(viewModel: PopupViewModel): Boolean = root == viewModel

/** A shown popup of a view model. */
interface PopupView {
    val viewModel: PopupViewModel
    fun showUi()
}
