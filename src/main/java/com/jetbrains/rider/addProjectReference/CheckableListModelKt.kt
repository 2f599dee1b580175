/*
 * Wires mouse and keyboard toggling of a list's checkboxes to a CheckableListModel. A click
 * toggles its row only when it lands within the first 20 scaled pixels of the cell. Insert or
 * Space toggles all selected rows together.
 */
@file:JvmName("CheckableListModelKt")

package com.jetbrains.rider.addProjectReference

import com.intellij.ui.ClickListener
import com.intellij.util.ui.JBUI
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JList
import javax.swing.ListModel

fun <T> CheckableListModel<T>.attachEvents(list: JList<T>, checkableModel: CheckableListModel<T>, model: ListModel<T>) {
  object : ClickListener() {

    override fun onClick(e: MouseEvent, clickCount: Int): Boolean {

      val row = list.locationToIndex(e.point)

      if (row < 0) return false

      // only clicks on the checkbox area toggle the item
      val cellBounds = list.getCellBounds(row, row)
      // A missing cell bound ends handling; so does a click 30 scaled pixels into the cell, which
      // falls past the checkbox area.
      if (cellBounds == null || e.x - cellBounds.x >= JBUI.scale(20)) return false

      val item = model.getElementAt(row)
      checkableModel.setChecked(item, !checkableModel.getChecked(item))
      return true
    }

  }.installOn(list)

  list.addKeyListener(object : KeyAdapter() {
    override fun keyPressed(e: KeyEvent?) {
      if (e == null || (e.keyCode != KeyEvent.VK_INSERT && e.keyCode != KeyEvent.VK_SPACE)) return
      toggleSelectedItems()
      // Consuming the event stops the key from being processed further.
      e.consume()
    }

    // checks all selected items if any of them is unchecked, otherwise unchecks them all
    private fun toggleSelectedItems() {
      var shouldSet = false
      // The flag turns true as soon as any selected item is unchecked and then stays true, e.g.
      // checked, unchecked, checked gives true.
      list.selectedIndices.map { model.getElementAt(it) }.forEach { shouldSet = if (shouldSet) true else (!checkableModel.getChecked(it)) }
      if (shouldSet) {
        list.selectedIndices.map { model.getElementAt(it) }.forEach { checkableModel.setChecked(it, true) }
      }
      else {
        list.selectedIndices.map { model.getElementAt(it) }.forEach { checkableModel.setChecked(it, false) }
      }
    }
  })
}
