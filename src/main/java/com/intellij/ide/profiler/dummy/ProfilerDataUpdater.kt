/*
 * Swaps in new chart data: sets furnace to the given map and refills the thread combo box with its
 * keys, in the map's iteration order.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.ide.profiler.ui.model.ChartNode
import com.intellij.ide.profiler.ui.model.NativeCallUsage

internal class ProfilerDataUpdater(
  private val window: ProfilerWindow,
  private val data: Map<String, ChartNode<NativeCallUsage>>
) : Runnable {

  override fun run() {
    window.furnace = data
    window.threadComboBox.removeAllItems()
    for (key in window.furnace.keys) {
      window.threadComboBox.addItem(key)
    }
  }
}
