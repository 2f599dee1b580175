/*
 * The items of a changing list that the current matcher accepts by their text, as a Swing list model.
 */
package com.jetbrains.rider.addProjectReference

import com.intellij.util.text.Matcher
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IPropertyView
import javax.swing.AbstractListModel

class FilteredListModel<T>(private val items: IPropertyView<List<T>>, private val matchers: IPropertyView<Matcher>, private val text: (T) -> String) : AbstractListModel<T>() {
  /**
   * Holds the accepted items in source order; it is rebuilt whole on every change.
   */
  private var shown: List<T> = emptyList()

  init {
    // Both subscriptions use the eternal lifetime, so they last as long as their sources do.
    items.advise(Lifetime.eternal) { refilter() }
    matchers.advise(Lifetime.eternal) { refilter() }
  }

  /**
   * Reports the change as a removal of every old row followed by an addition of every new row;
   * going from 5 shown to 2 fires removed 0..4, then added 0..1. The guards skip empty ranges,
   * which would otherwise end at -1.
   */
  private fun refilter() {
    val oldSize = shown.size
    shown = items.value.filter { matchers.value.matches(text(it)) }
    if (oldSize > 0) fireIntervalRemoved(this, 0, oldSize - 1)
    if (shown.isNotEmpty()) fireIntervalAdded(this, 0, shown.size - 1)
  }

  override fun getSize(): Int = shown.size

  override fun getElementAt(index: Int): T = shown[index]

  /**
   * Refreshes only the first visible row equal to the item; a hidden item fires nothing.
   */
  fun fireItemChanged(item: T) {
    val index = shown.indexOf(item)
    if (index >= 0) fireContentsChanged(this, index, index)
  }
}
