/*
 * Backs a popup list whose rows come from a list of item keys and reports clicks, deletions and
 * selection as signals. Each model shares one hierarchy with its parent, or creates that hierarchy
 * itself when it has no parent. Callers set itemKeys, describeItemDelegate and
 * popupLayouterSource, then call initViewModel once. That call subscribes everything to the
 * model's own lifetime and returns a status telling the caller whether to show the popup.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.services.popups.nova.ApproveItemEventArgs
import com.jetbrains.rider.services.popups.nova.ItemExpandedEventArgs
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.isClosableOnExecute
import com.jetbrains.rider.services.popups.nova.isEnabled
import com.jetbrains.rider.services.popups.nova.PopupListModel
import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.services.popups.nova.PopupViewModelHierarchy
import com.jetbrains.rider.services.popups.nova.ShowFlags
import com.jetbrains.rider.services.popups.nova.ViewModelStatus
import com.jetbrains.rider.services.popups.nova.layouter.PopupLayouterSource
import com.jetbrains.rider.ui.bindableUi.ViewModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.flowInto
import com.jetbrains.rider.util.reactive.getValueOrThrow
import com.jetbrains.rider.util.reactive.valueOrDefault

import java.util.EnumSet

class DefaultPopupViewModel(parent: PopupViewModel?) : PopupViewModel {

    /**
     * Every subscription made in initViewModel lives on this definition, so terminating it ends
     * them all.
     */
    private val myDefinition = Lifetime.create(Lifetime.Eternal)
    private val myLifetime = myDefinition.lifetime

    override val viewModelHierarchy: PopupViewModelHierarchy

    /**
     * Lazy, so the list model is built only on first use and always receives this same lifetime
     * and owner.
     */
    override val listModel: PopupListModel by lazy{ DefaultPopupListModel(myLifetime, this) }
    override val caption: Property<ViewModel?> = Property(null)
    override val buttonToolbar: OptProperty<ActionGroup> = OptProperty()
    override val adText: OptProperty<String> = OptProperty()

    override val beforeExecuteClosableKey: ISignal<Any> = Signal()

    /**
     * Written only by the flow from listModel.selectedItem set up in initViewModel; outside code
     * sees it through the read-only selectedItemKey.
     */
    private val mySelectedItemKey: Property<Any?> = Property(null)
    private val myItemClicked = Signal<Any>()
    private val myItemDeleted = Signal<ApproveItemEventArgs>()

    override val itemClicked: ISource<Any> get() = myItemClicked
    override val itemExpanded: Signal<ItemExpandedEventArgs> = Signal()
    override val itemDeleted: ISource<ApproveItemEventArgs> get() = myItemDeleted
    override var describeItemDelegate: ((Any) -> PopupItem)? = null
    override var popupLayouterSource: PopupLayouterSource? = null
    override val itemKeys: IOptProperty<List<Any>> = OptProperty()
    override val selectedItemKey: IPropertyView<Any?> = mySelectedItemKey

    override var autoSelectFirstItem: Boolean = true

    override var expandOnHover: Boolean = true

    override var noItemsBannerText: String? = null

    init{
        // A child registers with its parent's hierarchy; a root model starts a new hierarchy, so
        // closeAll reaches every model in the chain.
        if (parent != null){
            viewModelHierarchy = parent.viewModelHierarchy
            (viewModelHierarchy ).registerViewModel(myDefinition, this)
        }
        else{
            viewModelHierarchy = PopupViewModelHierarchyImpl(myDefinition,this)

        }

    }

    override fun initViewModel(showFlags: EnumSet<ShowFlags>, outerDefinition: LifetimeDefinition): ViewModelStatus {
        // Throws IllegalArgumentException if the caller's definition has already ended.
        require(!outerDefinition.isTerminated)

        LifetimeDefinition.synchronize(outerDefinition, myDefinition)

        val noItems = itemKeys.valueOrDefault(emptyList()).isEmpty()
        // Either no-items flag with an empty or unset key list ends the model before any
        // subscription is made. The banner flag wins when both flags are set.
        if (((showFlags.contains(ShowFlags.NO_ITEMS_BANNER_IF_NO_ITEMS) || showFlags.contains(ShowFlags.DO_NOTHING_IF_NO_ITEMS)) && noItems)) {
            myDefinition.terminate()
            return if (showFlags.contains(ShowFlags.NO_ITEMS_BANNER_IF_NO_ITEMS)) ViewModelStatus.ShowNoItemsBanner else ViewModelStatus.DoNothingIfNoItems
        }
        val filtersCascadeFilter = listModel.filtersCascade
        val itemChanged = Signal<ItemIndexEventArgs>()

        // execute
        filtersCascadeFilter.incomingExecute.advise(myLifetime){ item ->
            if (item.isClosableOnExecute()){
                // Fired before the click signal, so listeners see the closable key before anything
                // is closed.
                beforeExecuteClosableKey.fire(item.key)
            }
            myItemClicked.fire(item.key)

            if (item.isClosableOnExecute()){
                viewModelHierarchy.closeAll()
            }
            else{
                // Non-closable items stay open. They are found by identity in the current input
                // items so their row can be refreshed.
                val indexOf = filtersCascadeFilter.inputItems.getValueOrThrow().indexOf(item)
                if (indexOf != -1){
                    itemChanged.fire(ItemIndexEventArgs(indexOf, item))
                }
                else{
                    LOG.error("Executed item isn't been contained into current items.")
                }
            }

        }

        // set the keys without the changed item, then the full keys again, keeping the selected index
        itemChanged.advise(myLifetime){
            val i = it.index
            val prevSelectedIndex = listModel.selectedIndex.value

            // Both lists are copies of the same current keys. For keys [a, b, c] and i = 1, [a, c]
            // is published and then [a, b, c] again, which makes the changed row be rebuilt.
            val cpOldModel = ArrayList(itemKeys.getValueOrThrow())
            val cpNewModel = ArrayList(itemKeys.getValueOrThrow())

            cpOldModel.removeAt(i)

            itemKeys.set(cpOldModel)
            itemKeys.set(cpNewModel)

            // The two publishes can move the selection, so the index saved before them is put
            // back.
            listModel.selectedIndex.value = prevSelectedIndex
        }

        filtersCascadeFilter.incomingDelete.advise(myLifetime) { item ->
            deleteItem(item)
        }

        // The search filter joins the cascade, so typed text narrows the items that were described
        // from the keys.
        listModel.searchHost.createFilter(myLifetime).let{
            filtersCascadeFilter.filters.add(it)
       }

        // input items
        itemKeys.flowInto(myLifetime, filtersCascadeFilter.inputItems){
             // The key list is mapped to items through describeItemDelegate. A missing delegate
             // throws NullPointerException once keys flow.
             it.map(describeItemDelegate!!)
        }

        if (showFlags.contains(ShowFlags.AUTO_EXECUTE_IF_SINGLE_ENABLED_ITEM)){
            val all = (filtersCascadeFilter.inputItems.valueOrDefault(listOf()) )
            // Auto-execution needs exactly one item that is both enabled and closable. An empty
            // list passes the all check but fails the count, and two items fail the count.
            if (all.all { it.isEnabled() && it.isClosableOnExecute() } && all.count() == 1){
                myItemClicked.fire(all[0].key)
                viewModelHierarchy.closeAll()
                return ViewModelStatus.ImmediatelyExecuted
            }
        }

        // Maps the list's selected item to its key. A null selection gives a null key.
        listModel.selectedItem.flowInto(myLifetime, mySelectedItemKey){ it?.key}

        requireNotNull(popupLayouterSource)


        return ViewModelStatus.Prepared



    }

    /**
     * Listeners may set approve on the shared args. Only then is the key removed, and the new list
     * is published, which flows through to the popup rows.
     */
    private fun deleteItem(item: PopupItem) {
        val key = item.key

        val args = ApproveItemEventArgs(key, this)
        myItemDeleted.fire(args)

        if (args.approve) {
            val cp = ArrayList(itemKeys.getValueOrThrow())
            assert(cp.remove(key))
            itemKeys.set(cp)
        }
    }


    companion object {
        private val LOG = Logger.getInstance(DefaultPopupViewModel::class.java)
    }
}
