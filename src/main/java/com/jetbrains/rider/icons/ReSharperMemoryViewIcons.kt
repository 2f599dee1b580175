/*
 * Memory view SVG icons, loaded once when the object is first used and exposed to Java as static
 * getters.
 */
package com.jetbrains.rider.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object ReSharperMemoryViewIcons {
    @JvmStatic
    val duplicateWatch: Icon = IconLoader.getIcon("/resharper/MemoryView/duplicateWatch.svg")

    @JvmStatic
    val toolwindowMemoryView: Icon = IconLoader.getIcon("/resharper/MemoryView/toolwindowMemoryView.svg")
}
