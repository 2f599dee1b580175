package com.jetbrains.rider.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object ReSharperCommonIcons {
    /**
     * JvmStatic gives Java callers static getters.
     */
    @JvmStatic
    val Warning: Icon = IconLoader.getIcon("/resharper/Common/Warning.png")

    @JvmStatic
    val create: Icon = IconLoader.getIcon("/resharper/Common/create.png")

    @JvmStatic
    val remove: Icon = IconLoader.getIcon("/resharper/Common/remove.png")
}
