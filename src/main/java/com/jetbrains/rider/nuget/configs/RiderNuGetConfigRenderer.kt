/*
 * Draws one NuGet config file of the config list: its file name, then the folder it lives in,
 * greyed, or a note when the config has no file on disk.
 */
package com.jetbrains.rider.nuget.configs

import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rider.model.RdNuGetConfigFile
import com.jetbrains.rider.nuget.RiderNuGetFacade
import com.jetbrains.rider.nuget.helpers.RiderNuGetIcons
import java.io.File
import javax.swing.JList

class RiderNuGetConfigRenderer(val facade: RiderNuGetFacade) : ColoredListCellRenderer<RdNuGetConfigFile>() {
    override fun customizeCellRenderer(list: JList<out RdNuGetConfigFile>, value: RdNuGetConfigFile?, index: Int, selected: Boolean, hasFocus: Boolean) {
        val path = value?.configFilePath
        icon = RiderNuGetIcons.Main
        if (path == null) {
            append("(no file)", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            return
        }
        val file = File(path)
        append(file.name, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        append("  " + (file.parent ?: ""), SimpleTextAttributes.GRAYED_ATTRIBUTES)
        toolTipText = path
    }
}
