/*
 * Loads an icon from a URL string and falls back to an empty 16-pixel icon when none is found.
 */
package com.jetbrains.rider.icons

import com.intellij.openapi.util.IconLoader
import com.intellij.util.ui.EmptyIcon
import java.net.URL
import javax.swing.Icon

class IdeaIconWrapper(private val iconUrl: String) : IconWrapper {
    override fun createIcon(): Icon {
        return IconLoader.findIcon(URL(iconUrl)) ?: EmptyIcon.ICON_16
    }
}
