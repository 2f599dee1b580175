/*
 * Extension functions that script a headless popup the way a test would: select an item by index,
 * execute or expand the selected item, and type into quick search. Each step first appends a line
 * to the view's dump, so the dump records the actions in order along with their outcomes.
 * selectItem and expandSelectedItem return a view so calls can be chained. Expansion returns the
 * submenu's own view, taken from the view hierarchy. withQuickSearch activates the search host
 * around a script and deactivates it even if the script throws.
 */
package com.jetbrains.rider.services.popups.nova.headless

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.TransactionGuard
import com.intellij.openapi.application.TransactionGuardImpl
import com.jetbrains.rider.util.idea.applicationOrNull
import javax.swing.SwingUtilities

fun HeadlessPopupView.selectItem(index: Int): HeadlessPopupView {
    dump.append("Select item with index #$index.").appendln()

    return viewModel.listModel.apply {
        // The index is checked before anything changes, so a bad index leaves the selection as it
        // was. With size 3, indices 0 to 2 are accepted and 3 throws.
        if (index !in 0 until size) {
            throw IndexOutOfBoundsException("Index: $index, Size: $size")
        }

        selectedIndex.value = index
    }.run {
        // apply yields the list model, so run switches back to the receiver view to allow
        // chaining.
        this@selectItem
    }
}

fun HeadlessPopupView.executeSelectedItem() {
    dump.append("Select selected item.").appendln()

    // With an application present, the modality at call time is captured and execution is deferred
    // to the Swing event queue. There it runs as user activity only if the modality is unchanged,
    // and otherwise throws. Without an application it runs immediately.
    val result = viewModel.listModel.executeSelectedItem {
        applicationOrNull
            ?.run {
                val modalityState = ModalityState.current()

                SwingUtilities.invokeLater {
                    if (ModalityState.current() == modalityState) {
                        (TransactionGuard.getInstance() as TransactionGuardImpl).performUserActivity { it() }
                    } else {
                        throw IllegalStateException("HeadlessPopupView::executeSelectedItem - Modality's changed")
                    }
                }
            }
            ?: it()
    }

    // A false result is only logged here, unlike in expandSelectedItem, which throws.
    dump.append(
            if (result) {
                "The selected item was successfully requested to execute."
            } else {
                "Execution of the selected item was failed(item's disabled and not expandable)."
            }
    ).appendln()
}

fun HeadlessPopupView.expandSelectedItem(): HeadlessPopupView {
    dump.append("Expand selected item.").appendln()

    val result = viewModel.listModel.run {
        // Fails with IllegalArgumentException when nothing is selected, before any expansion is
        // attempted.
        requireNotNull(selectedItem.value) { "Required value was null." }

        expandSelectedItem()
    }

    dump.append(
            if (result) {
                "The selected item was successfully expanded."
            } else {
                "Expanding of the selected item was failed."
            }
    ).appendln()

    // The failure is logged first and thrown afterward, so the dump still records it.
    if (!result) {
        throw IllegalStateException("Expanded submenu is null[api returns false]")
    }

    return (viewHierarchy.getDirectChild(this@expandSelectedItem)
            ?: throw IllegalStateException("Expanded submenu is null[submenu didn't appear into view hierarchy]"))
}

fun HeadlessPopupView.withQuickSearch(script: HeadlessPopupView.() -> Unit) {
    dump.append("Open quick search.").appendln()

    with(viewModel.listModel.searchHost) {
        try {
            this.isActive.value = true

            this@withQuickSearch.script()
        } finally {
            this.isActive.value = false

            dump.append("Close quick search.").appendln()
        }
    }
}

fun HeadlessPopupView.type(string: String) {
    dump.append("Type to quick search \"$string\".").appendln()

    val quickSearchViewModel = viewModel.listModel.searchHost

    // Text is appended to the existing input, so typing "a" and then "b" gives "ab". The commit
    // applies the change immediately.
    quickSearchViewModel.inputString.value += string
    quickSearchViewModel.commitPendingChanges()
}

fun HeadlessPopupView.clear() {
    dump.append("Clear quick search.").appendln()

    val quickSearchViewModel = viewModel.listModel.searchHost

    quickSearchViewModel.inputString.value = ""
    quickSearchViewModel.commitPendingChanges()
}
