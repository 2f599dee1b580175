/*
 * Presentation shared by the rows of the Alt+Enter popup: shortcut text styling and icons of one
 * size, so that row texts line up.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

object AltEnterPresentationUtils {
    val SHORTCUT_TEXT_ATTRIBUTES = SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, UIUtil.getLabelDisabledForeground())

    val MAX_EMPTY_ICON: Icon = EmptyIcon.ICON_16

    /** The icon centred in a box of the popup's icon size; no icon gives an empty box. */
    fun getUnifiedIcon(icon: Icon?): Icon {
        if (icon == null) return MAX_EMPTY_ICON
        val width = maxOf(icon.iconWidth, MAX_EMPTY_ICON.iconWidth)
        val height = maxOf(icon.iconHeight, MAX_EMPTY_ICON.iconHeight)
        if (width == icon.iconWidth && height == icon.iconHeight) return icon
        return object : Icon {
            override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) =
                icon.paintIcon(c, g, x + (width - icon.iconWidth) / 2, y + (height - icon.iconHeight) / 2)
            override fun getIconWidth() = width
            override fun getIconHeight() = height
        }
    }
}
