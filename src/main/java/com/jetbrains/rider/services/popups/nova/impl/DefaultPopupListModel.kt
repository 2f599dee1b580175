/*
 * Mirrors the output of a filter cascade into a Swing list model and keeps a selected index and
 * item consistent with it. Each new item list is diffed against the current contents with
 * ModelDiff. The commands are applied one by one while the old selection is carried through them,
 * and a fallback selection is then chosen. The selection is published at once. The commitModel
 * signal and the contents-changed event are deferred through an Alarm on the Swing thread, where
 * bursts are coalesced. Execute, expand and delete act on the selected item by firing the
 * cascade's incoming signals, and they log any error and return false instead of throwing.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.intellij.ide.util.gotoByName.ModelDiff
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.CollectionListModel
import com.intellij.util.Alarm
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupListModel
import com.jetbrains.rider.services.popups.nova.PopupItemsFiltersCascade
import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.services.popups.nova.SearchHost
import com.jetbrains.rider.services.popups.nova.isClosableOnExecute
import com.jetbrains.rider.services.popups.nova.isEnabled
import com.jetbrains.rider.services.popups.nova.isExpandable
import com.jetbrains.rider.services.popups.nova.isWithActions
import com.jetbrains.rider.util.idea.getApplicationOrNull
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.adviseEternal
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.flowInto

class DefaultPopupListModel(lifetime: Lifetime, popupViewModel: PopupViewModel) :
    CollectionListModel<PopupItem>(),
    PopupListModel,
    ModelDiff.Model<PopupItem> {

    companion object {
        private val LOG = Logger.getInstance(DefaultPopupListModel::class.java)

        /**
         * Alarm delays are in milliseconds, so updates arriving within 100 ms of each other end up
         * as one model commit.
         */
        private val DELAY = 100
    }

    private val myCommitModel = Signal.Void()
    override val commitModel: ISource<Unit>
        get() = myCommitModel

    private val myCommitSelectedIndex = Signal<Int?>()
    override val commitSelectedIndex: ISource<Int?>
        get() = myCommitSelectedIndex

    /**
     * Calling next() ends the lifetime handed out before, so the default host's lifetime ends once
     * another host is assigned.
     */
    private val searchHostLifetimes = SequentialLifetimes(lifetime)

    override var searchHost: SearchHost =
        DefaultSearchHost(searchHostLifetimes.next())
        set(value) {
            // The previous host's lifetime is ended before the field changes, and only the newly
            // assigned host then commits its pending changes.
            searchHostLifetimes.next()
            field = value
            searchHost.commitPendingChanges()
        }

    override val filtersCascade: PopupItemsFiltersCascade = PopupItemsFiltersCascadeImpl(lifetime)
    override val selectedIndex: IProperty<Int?> = Property<Int?>(null)
    private val mySelectedItem = Property<PopupItem?>(null)
    override val selectedItem: IPropertyView<PopupItem?> = mySelectedItem

    init {
        // cancelAllRequests runs before every addRequest, so only the newest pending commit
        // survives.
        val deferredUpdate = Alarm(Alarm.ThreadToUse.SWING_THREAD)

        searchHost.commitPendingChanges()

        // Makes the first commit use a zero delay, so the initial contents appear at once.
        var firstTime = true

        filtersCascade.outputItems.adviseEternal { newItems ->

            val oldItems: Array<PopupItem> = internalList.toTypedArray()
            val newItemsMutable = newItems.toTypedArray()
            val commands = ModelDiff.createDiffCmds(this, oldItems, newItemsMutable)
            if (commands != null) {
                // Each command adjusts the index as it is applied, so the selection follows the
                // same item through inserts and removals.
                var index = selectedIndex.value
                for (cmd in commands) {
                    if (index != null) index = cmd.translateSelection(index)
                    cmd.apply()
                }
                val newSelectedIndex = index?.let {
                    when {
                        // An index pushed outside the list falls back to the first item (when
                        // autoSelectFirstItem is set) or to no selection. With arguments -1,
                        // Forward, Stop, Any the search returns 0 for a non-empty list and null
                        // for an empty one.
                        it < 0 || it >= size -> if (popupViewModel.autoSelectFirstItem)
                            findNextSelectableIndex(
                                -1,
                                ItemDirection.Forward,
                                EndBehavior.Stop,
                                AllowedItems.Any
                            ) else null
                        // The old selection is kept only when that item still has actions.
                        // Otherwise the same first-item fallback applies.
                        isWithActions(internalList[it]) -> it
                        else -> if (popupViewModel.autoSelectFirstItem)
                            findNextSelectableIndex(
                                -1,
                                ItemDirection.Forward,
                                EndBehavior.Stop,
                                AllowedItems.Any
                            ) else null
                    }
                } ?: run {
                    // With no earlier selection the same first-item-or-null rule applies.
                    if (popupViewModel.autoSelectFirstItem)
                        findNextSelectableIndex(
                            -1,
                            ItemDirection.Forward,
                            EndBehavior.Stop,
                            AllowedItems.Any
                        ) else null
                }

                // The index is set before the item, so listeners on selectedIndex run before
                // mySelectedItem gets the new element here.
                selectedIndex.value = newSelectedIndex
                newSelectedIndex?.let {
                    mySelectedItem.value = getElementAt(it)
                }
                myCommitSelectedIndex.fire(newSelectedIndex)
                // The first update is applied at once, later ones are postponed and coalesced
                deferredUpdate.cancelAllRequests()
                deferredUpdate.addRequest(
                    {
                        // The request can run after the owning lifetime has ended, so the model is
                        // left untouched then.
                        if (!lifetime.isTerminated) {
                            myCommitModel.fire()
                            // Reports the whole range as changed, because the diff commands were
                            // already applied without notifying listeners.
                            fireContentsChanged(this@DefaultPopupListModel, 0, size)
                        }
                    },
                    if (firstTime) 0 else DELAY,
                    if (getApplicationOrNull() != null) ModalityState.defaultModalityState() else null
                )
                firstTime = false
            }
        }

        // Each time the cascade stops being busy, the selection is reset to the first item, or to
        // null if the list is empty.
        filtersCascade.isBusy.advise(lifetime) { busy ->
            if (busy) return@advise
            if (internalList.size < 0) return@advise
            selectedIndex.value =
                findNextSelectableIndex(-1, ItemDirection.Forward, EndBehavior.Stop, AllowedItems.Any)
        }

        // Every selectedIndex change is forwarded to commitSelectedIndex. An index outside 0 until
        // size yields a null selectedItem.
        selectedIndex.flowInto(lifetime, myCommitSelectedIndex)
        selectedIndex.flowInto(lifetime, mySelectedItem) {
            if (it != null) {
                if (it in 0 until size) {
                    getElementAt(it)
                } else null
            } else null
        }
    }

    /**
     * Walks one step at a time in the given direction and returns the first index allowed by the
     * mode. For example, with size 4, currentIndex 3, Forward, WrapAround and WithActionsOnly, the
     * steps visit 0, 1, 2 and 3. If none of those items has actions, 3 is returned because it is a
     * valid index. With Stop, the first step off the end returns null.
     */
    internal fun findNextSelectableIndex(
        currentIndex: Int,
        direction: ItemDirection,
        endBehavior: EndBehavior,
        allowedItems: AllowedItems
    ): Int? {
        if (internalList.size == 0) {
            return null
        }
        // A single item is returned without checking the mode or whether it has actions.
        if (internalList.size == 1) {
            return 0
        }

        // A start outside the list is placed just past the end opposite the direction, so the
        // first step lands on index 0 or size - 1.
        var candidateIndex =
            if (currentIndex in 0 until internalList.size) {
                currentIndex
            } else {
                if (direction == ItemDirection.Forward) {
                    -1
                } else {
                    internalList.size
                }
            }
        // At most size steps are taken, so wrapping visits each position once and cannot loop
        // forever.
        repeat(internalList.size) {
            candidateIndex += if (direction == ItemDirection.Forward) {
                1
            } else {
                -1
            }
            if (candidateIndex !in 0 until internalList.size) {
                if (endBehavior == EndBehavior.WrapAround) {
                    candidateIndex = when (direction) {
                        ItemDirection.Forward -> {
                            0
                        }

                        ItemDirection.Backward -> {
                            internalList.size - 1
                        }
                    }
                } else {
                    return null
                }
            }

            if (allowedItems == AllowedItems.Any) return candidateIndex
            if (isWithActions(internalList[candidateIndex])) return candidateIndex
        }
        if (currentIndex in internalList.indices) {
            return currentIndex
        }
        return null
    }

    enum class ItemDirection {
        Forward,
        Backward;
    }

    enum class EndBehavior {
        WrapAround, Stop
    }

    enum class AllowedItems {
        Any, WithActionsOnly;
    }

    /**
     * A disabled item is not executed. The result of expandSelectedItem is returned instead. An
     * enabled item returns true, and a missing selection returns false.
     */
    override fun executeSelectedItem(registerPostponedExecutionHook: (hook: () -> Unit) -> Unit): Boolean {
        return try {
            searchHost.commitPendingChanges()
            val selectedItemValue = selectedItem.value
            if (selectedItemValue != null) {
                if (!selectedItemValue.isEnabled) {
                    expandSelectedItem()
                } else {
                    // The hook catches its own errors because it may run later, outside this try
                    // block.
                    val closeHook = {
                        try {
                            filtersCascade.incomingExecute.fire(selectedItemValue)
                        } catch (e: Throwable) {
                            LOG.error(e)
                        }
                    }
                    // For items that close the popup, execution is handed to the caller's hook
                    // instead of firing now.
                    if (selectedItemValue.isClosableOnExecute) {
                        registerPostponedExecutionHook(closeHook)
                    } else {
                        closeHook.invoke()
                    }
                    true
                }
            } else {
                false
            }
        } catch (e: Throwable) {
            LOG.error(e)
            false
        }
    }

    override fun expandSelectedItem(): Boolean {
        return try {
            // Pending search input is committed first, so the selection being read reflects the
            // latest typed text.
            searchHost.commitPendingChanges()
            val selectedItemValue = selectedItem.value
            if (selectedItemValue != null) {
                if (!selectedItemValue.isExpandable) {
                    false
                } else {
                    filtersCascade.incomingExpand.fire(selectedItemValue)
                    true
                }
            } else {
                false
            }
        } catch (e: Throwable) {
            LOG.error(e)
            false
        }
    }

    /**
     * Unlike execute and expand, this method does not commit pending search changes before reading
     * the selection.
     */
    override fun deleteSelectedItem(): Boolean {
        return try {
            val selectedItemValue = selectedItem.value
            if (selectedItemValue != null) {
                filtersCascade.incomingDelete.fire(selectedItemValue)
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            LOG.error(e)
            false
        }
    }

    override fun addToModel(idx: Int, element: PopupItem) {
        // An index beyond the end is clamped to size, so the item is appended instead of raising
        // an out-of-range error.
        add(idx.coerceAtMost(size), element)
    }

    override fun addAllToModel(index: Int, elements: List<PopupItem>) {
        addAll(index.coerceAtMost(size), elements)
    }

    override fun removeRangeFromModel(start: Int, end: Int) {
        // Nothing is removed when the list is empty or start is past the end. The end is clamped
        // to size - 1.
        if (start < size && !isEmpty()) removeRange(start, end.coerceAtMost(size - 1))
    }
}
