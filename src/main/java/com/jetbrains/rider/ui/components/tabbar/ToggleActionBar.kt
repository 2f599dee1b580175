package com.jetbrains.rider.ui.components.tabbar

import com.intellij.openapi.Disposable
import com.jetbrains.rider.ui.components.base.Viewable
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.Property
import java.awt.FlowLayout
import javax.swing.ButtonGroup
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JToggleButton

/** A row of toggle buttons, one per item, of which exactly one is on; selected is its item. */
class ToggleActionBar<T>(items: List<T>, nameOf: (T) -> String) : Viewable<JComponent>, Disposable {
    private val panel = JPanel(FlowLayout(FlowLayout.LEFT, 2, 0))
    private val group = ButtonGroup()
    private val mySelected = Property(items.first())
    val selected: IPropertyView<T> get() = mySelected

    init {
        items.forEachIndexed { i, item ->
            val button = JToggleButton(nameOf(item), i == 0)
            button.addActionListener { if (button.isSelected) mySelected.set(item) }
            group.add(button)
            panel.add(button)
        }
    }

    override val view: JComponent get() = panel

    override fun dispose() {
        panel.components.forEach { c -> (c as? JToggleButton)?.actionListeners?.forEach { c.removeActionListener(it) } }
        panel.removeAll()
    }
}
