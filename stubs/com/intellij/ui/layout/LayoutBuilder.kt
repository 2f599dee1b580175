// Stand-in for the host platform's Kotlin form layout builder: rows of components stacked in a panel.
package com.intellij.ui.layout

import java.awt.FlowLayout
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class Row(val component: JPanel) {
    fun label(text: String) { component.add(JLabel(text)) }
    operator fun JComponent.invoke() { component.add(this) }
    /**
     * This stub adds to the same left-flowing row, whereas the platform's right block aligns its
     * components to the row's right edge.
     */
    fun right(init: Row.() -> Unit) { Row(component).init() }
    fun link(text: String, action: () -> Unit) {
        component.add(javax.swing.JButton(text).apply { isBorderPainted = false; isContentAreaFilled = false; addActionListener { action() } })
    }
}

class LayoutBuilder(val panel: JPanel) {
    fun row(label: JLabel? = null, init: Row.() -> Unit) {
        val row = Row(JPanel(FlowLayout(FlowLayout.LEFT)))
        label?.let { row.component.add(it) }
        row.init()
        panel.add(row.component)
    }
    fun noteRow(text: String) { row { label(if (text.contains('<')) "<html>$text</html>" else text) } }
}

fun panel(init: LayoutBuilder.() -> Unit): JPanel {
    val panel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
    LayoutBuilder(panel).init()
    return panel
}
