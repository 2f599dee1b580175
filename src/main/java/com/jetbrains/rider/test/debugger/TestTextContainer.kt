/*
 * Gathers the fragments that debugger presentation code appends into one plain string for tests to
 * compare, ignoring text attributes, icons, tags and tooltips.
 */
package com.jetbrains.rider.test.debugger

import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.SimpleTextAttributes
import javax.swing.Icon

class TestTextContainer : ColoredTextContainer {
    private val stringBuilder = StringBuilder()

    /**
     * Rebuilt on each read from all the fragments appended so far.
     */
    val text
        get() = this.stringBuilder.toString()

    override fun append(fragment: String, attributes: SimpleTextAttributes) {
        stringBuilder.append(fragment)
    }

    override fun setIcon(icon: Icon?) {}

    override fun append(fragment: String, attributes: SimpleTextAttributes, tag: Any?) {
        stringBuilder.append(fragment)
    }

    override fun setToolTipText(text: String?) {}
}
