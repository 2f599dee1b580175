/*
 * Stands in for a popup's on-screen view when no UI is shown, writing text snapshots of the popup
 * instead. Each instance is bound to a view model and a lifetime. It joins the view hierarchy
 * shared with its parent view, or starts a new one when it has no parent. Submenus opened from it
 * get a layouter source that throws when asked for a layouter. Assign dump before calling
 * makePopupSnapshot, or the output goes to NullPrintStream.
 */
package com.jetbrains.rider.services.popups.nova.headless

import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.services.popups.nova.ItemExpandedEventArgs
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupView
import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.services.popups.nova.SearchHost
import com.jetbrains.rider.services.popups.nova.isEnabled
import com.jetbrains.rider.services.popups.nova.isClosableOnExecute
import com.jetbrains.rider.services.popups.nova.isExpandable
import com.jetbrains.rider.services.popups.nova.isWithGroupHeaderAbove
import com.jetbrains.rider.services.popups.nova.isWithSeparatorAbove
import com.jetbrains.rider.services.popups.nova.isRoot
import com.jetbrains.rider.services.popups.nova.layouter.SimplePopupLayouterSource
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.hasTrueValue
import com.jetbrains.rider.util.reactive.valueOrThrow

class HeadlessPopupView(viewDef: LifetimeDefinition, override val viewModel: PopupViewModel, parentView: HeadlessPopupView?): PopupView {
    val lifetime = viewDef.lifetime
    /**
     * A child view stays in its parent's hierarchy only while its own lifetime lasts, and a view
     * without a parent becomes the root of a new hierarchy, so all views of one popup tree share
     * one list.
     */
    val viewHierarchy: HeadlessPopupViewHierarchy = parentView?.viewHierarchy?.apply { addChild(lifetime, this@HeadlessPopupView) } ?: HeadlessPopupViewHierarchy(this)

    var protocolHost: IProtocolHost? = null
    var dump : Appendable = NullPrintStream

    init {
        // Whenever an item expands into a submenu, the submenu's view model gets a layouter source
        // with the id "SubmenuLayouter" whose factory always throws UnsupportedOperationException.
        viewModel.itemExpanded.advise(lifetime) { popupItemExpandedEventArgs: ItemExpandedEventArgs ->
            popupItemExpandedEventArgs.subMenu.popupLayouterSource = SimplePopupLayouterSource({ _: Lifetime -> throw UnsupportedOperationException("test") }, "SubmenuLayouter")
        }
    }

    /**
     * Read once at construction, so later changes to the layouter source never show in snapshots;
     * it throws if the view model has no layouter source.
     */
    private var layouterKind = viewModel.popupLayouterSource!!.layouterId

    /**
     * Has no effect, because this view only produces text through makePopupSnapshot.
     */
    override fun showUi() {
    }

    fun closeAll() {
        // Closes every popup in the view model's hierarchy, not only this one.
        viewModel.viewModelHierarchy.closeAll()
    }

    fun makePopupSnapshot() {
        dump.append("Making dump the current popup...").appendln()

        // A terminated view writes just this line and no separators.
        if (lifetime.isTerminated) {
            dump.append("Menu was terminated.").appendln()
            return
        }

        dump.append("---------------------------------").appendln()
        // Labels the popup by whether its view model is the hierarchy root.
        val item = viewModel.let {
            "${if (it.viewModelHierarchy.isRoot(it)) "Main popup" else "Submenu"}"
        }
        dump.append(item).appendln()
        dump.append("popup layout kind: ${layouterKind}").appendln()

        // Each item left after filtering becomes one line numbered by its position in the filter
        // output, such as "#0 text:...". valueOrThrow fails if the cascade has no output yet.
        viewModel.listModel.filtersCascade.outputItems.valueOrThrow.mapIndexed { i, it ->
            describeItem(i, it)
        }.joinTo(dump, System.lineSeparator())
        dump.appendln()

        // The index and the item are read separately and either may be null, which describeItem
        // prints as "index=null" or "selectedItem=null".
        val selectedIndex = viewModel.listModel.selectedIndex.value
        val selectedItem = viewModel.listModel.selectedItem.value
        dump.append("selection: ${describeItem(selectedIndex, selectedItem)}").appendln()

        val quickSearch = viewModel.listModel.searchHost
        dump.append(describeSearch(quickSearch)).appendln()

        dump.append("---------------------------------").appendln()
    }

    /**
     * Only an active search prints its input and flags, and each set flag adds its name with a
     * trailing comma, giving for example attributes=[isValid,].
     */
    private fun describeSearch(searchHost: SearchHost): String = when (searchHost.isActive.value) {
        true -> "QuickSearch: input=\"${searchHost.inputString.value}\"; " +
                "attributes=[" +
                "${searchHost.isValid.hasTrueValue.let { if(it) "isValid," else ""}}" +
                "${searchHost.isPending.hasTrueValue.let { if(it) "isPending," else ""}}" +
                "]"
        false -> "QuickSearch: not active"
    }

    /**
     * Flags appear in a fixed order, each followed by a comma, and a null tailText prints as
     * optText:"null".
     */
    private fun describeItem(index: Int?, item: PopupItem?) = when (item) {
        null -> "#${index ?: "index=null"} selectedItem=null"
        else -> {
            "#${index ?: "index=null"} "  +
                    "text:\"${item.displayName.text}\";" +
                    " optText:\"${item.tailText?.text}\"; " +
                    "attributes=[" +
                    "${if (item.isExpandable) "expandable," else ""}" +
                    "${if (item.isEnabled) "enabled," else ""}" +
                    "${if (item.isClosableOnExecute) "closeOnExecute," else ""}" +
                    "${if (item.isWithSeparatorAbove) "withSeparatorAbove," else ""}" +
                    "${if (item.isWithGroupHeaderAbove) " withGroupSepAbove (header=${item.groupHeaderTextAbove})," else ""}" +
                    "]"
        }
    }
}
