/*
 * Turns a backend colour node into a small, solid Swing icon.
 */
package com.jetbrains.rider.icons

import com.jetbrains.rider.model.ColorIconNode
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

/** A 16x16 square filled with the node's colour. */
class ColorIconWrapper(private val iconNode: ColorIconNode) : IconWrapper {
    override fun createIcon(): Icon {
        val c = iconNode.color
        // The node's colour is read once for each created icon, so an icon that already exists
        // keeps the colour it was made with.
        val color = Color(c.red, c.green, c.blue, c.alpha)
        return object : Icon {
            override fun paintIcon(component: Component?, g: Graphics, x: Int, y: Int) {
                g.color = color
                // Leaves a one-pixel margin on each side: a 16x16 icon fills 14x14, starting at
                // (x+1, y+1).
                g.fillRect(x + 1, y + 1, iconWidth - 2, iconHeight - 2)
            }

            override fun getIconWidth() = 16
            override fun getIconHeight() = 16
        }
    }
}
