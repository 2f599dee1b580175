/*
 * Presents a reactive list as a Swing list model. Size and elements are read live from the list,
 * and each add, remove or update event becomes a single-index list-data notification for attached
 * views.
 */
package com.jetbrains.rider.ui.components

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IViewableList

import javax.swing.AbstractListModel

class ViewableListAdapterModel<T : Any>(lifetime: Lifetime, items: IViewableList<T>) : AbstractListModel<T>() {
  override fun getSize(): Int {
    return items.size
  }

  override fun getElementAt(index: Int): T {
    return items[index]
  }

  /**
   * The element is found by equality, so only the first equal entry is reported as changed, and an
   * absent element yields an index of -1.
   */
  fun updateElement(element: T) {
    val index = items.indexOf(element)
    fireContentsChanged(this, index, index)
  }

  val items: IViewableList<T>

  init {
    this.items = items
    this.items.advise(lifetime) { event ->
      val index = event.index
      if (event is IViewableList.Event.Add) {
        fireIntervalAdded(this, index, index)
      } else if (event is IViewableList.Event.Remove) {
        fireIntervalRemoved(this, index, index)
      } else if (event is IViewableList.Event.Update) {
        fireContentsChanged(this, index, index)
      }
    }
  }
}
