/*
 * Tracks which items of a changing list are checked and signals each item whose state is set. When
 * the list property changes, checked items that are no longer in it are dropped.
 */
package com.jetbrains.rider.addProjectReference

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.Signal

class CheckableListModel<T>(allItems: IProperty<List<T>>) {
  private val checkedItems = mutableSetOf<T>()

  private val changedSignal = Signal<T>()

  val changed: ISource<T> = changedSignal

  fun selectedItems(): List<T> = checkedItems.toList()

  init {
    // keep only the checked items that are still present after the item list changes
    allItems.view(Lifetime.eternal) { lifetime, value ->
      val oldCheckedItems = checkedItems.toSet()
      checkedItems.clear()
      value.filterTo(checkedItems) { oldCheckedItems.contains(it) }
    }
  }

  /**
   * Fires the signal even when nothing changed, e.g. checking an item that is already checked.
   */
  fun setChecked(item: T, checked: Boolean) {
    val contains = checkedItems.contains(item)
    if (contains && !checked)
      checkedItems.remove(item)
    if (!contains && checked)
      checkedItems.add(item)
    changedSignal.fire(item)
  }

  fun getChecked(item: T): Boolean {
    return checkedItems.contains(item)
  }

}
