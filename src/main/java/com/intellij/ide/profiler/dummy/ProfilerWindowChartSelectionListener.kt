/*
 * Shows the chart for the thread picked in the combo box by looking its node up in window.furnace,
 * putting it into the chart panel, and then revalidating and repainting the panel.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.ide.profiler.ui.model.ChartNode
import com.intellij.ide.profiler.ui.model.NativeCallUsage
import com.intellij.openapi.ui.ComboBox
import java.awt.event.ItemEvent
import java.awt.event.ItemListener

internal class ProfilerWindowChartSelectionListener(private val box: ComboBox<*>, private val window: ProfilerWindow) : ItemListener {

  override fun itemStateChanged(event: ItemEvent) {
    val maxIndex = box.itemCount - 1
    val currentIndex = box.selectedIndex
    // Events with no selection are skipped, since selectedIndex is -1 then.
    if (currentIndex !in 0..maxIndex) return
    try {
      var root = requireNotNull(window.furnace[event.item]) as ChartNode<NativeCallUsage>
      // A root without data is replaced by its only child, or by a placeholder over all of its
      // children.
      if (root.data == null) {
        require(root.children.isNotEmpty())
        if (root.children.size > 1) {
          // The placeholder spans the largest child end, e.g. children ending at 40 and 75 give
          // 75.
          val placeholderForMultipleRoots = ChartNode.rootNode(NativeCallUsage("<root placeholder>"),
                                                               root.children.map { it.end }.max() ?: 0)
          root.children.forEach { placeholderForMultipleRoots.addChild(it) }
          root = placeholderForMultipleRoots
        } else {
          root = root.children.first()
        }
      }
      window.chartPanel.setData(root)
    }
    catch (e: Exception) {
      window.chartPanel.setData(ChartNode())
      LOG.error(e)
    }
    window.chartPanel.validate()
    window.chartPanel.repaint()
  }
}
