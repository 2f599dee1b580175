/*
 * Holds the external sources file icon, loaded when the object is first used.
 */
package com.jetbrains.rider.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object ReSharperExternalSourcesIcons {
    private val file: Icon = IconLoader.getIcon("/resharper/ExternalSources/File.png")

    @JvmStatic
    fun getFile(): Icon = file
}
