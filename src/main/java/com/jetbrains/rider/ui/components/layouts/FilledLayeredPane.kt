package com.jetbrains.rider.ui.components.layouts

import java.awt.Dimension
import javax.swing.JLayeredPane

/** A layered pane whose layers all fill it; its preferred size is the largest of theirs. */
class FilledLayeredPane : JLayeredPane() {
    override fun doLayout() {
        for (c in components) c.setBounds(0, 0, width, height)
    }

    override fun getPreferredSize(): Dimension {
        if (isPreferredSizeSet) return super.getPreferredSize()
        val d = Dimension()
        for (c in components) {
            val p = c.preferredSize
            d.width = maxOf(d.width, p.width)
            d.height = maxOf(d.height, p.height)
        }
        return d
    }
}
