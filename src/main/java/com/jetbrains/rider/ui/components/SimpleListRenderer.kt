package com.jetbrains.rider.ui.components

import com.intellij.ui.ColoredListCellRenderer
import javax.swing.JList

/** Shows each list item as the text the function gives for it. */
class SimpleListRenderer<T>(private val textOf: (T) -> String) : ColoredListCellRenderer<T>() {
    override fun customizeCellRenderer(list: JList<out T>, value: T?, index: Int, selected: Boolean, hasFocus: Boolean) {
        if (value != null) append(textOf(value))
    }
}
