package com.jetbrains.rider.ui.components

import com.jetbrains.rider.ui.components.base.Viewable
import java.awt.Graphics
import javax.swing.JComponent
import javax.swing.JLabel

/**
 * One line of read-only text that is cut with "..." where it doesn't fit; the whole text is in the
 * tooltip.
 */
class CroppedTextField : Viewable<JComponent> {
    private val label = object : JLabel() {
        private var shown: String? = null

        override fun getText(): String? = shown ?: super.getText()

        override fun paintComponent(g: Graphics) {
            val full = this@CroppedTextField.text
            val fm = getFontMetrics(font)
            shown = if (fm.stringWidth(full) <= width) full else crop(full, width) { fm.stringWidth(it) }
            try {
                super.paintComponent(g)
            } finally {
                shown = null
            }
        }
    }

    var text: String = ""
        set(value) {
            field = value
            label.text = value
            label.toolTipText = value
            label.repaint()
        }

    override val view: JComponent get() = label

    companion object {
        /** The longest head of text that, with "...", is at most width wide. */
        fun crop(text: String, width: Int, measure: (String) -> Int): String {
            var end = text.length
            while (end > 0 && measure(text.substring(0, end) + "...") > width) end--
            return text.substring(0, end) + "..."
        }
    }
}
