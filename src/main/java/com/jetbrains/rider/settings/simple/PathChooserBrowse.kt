package com.jetbrains.rider.settings.simple

import com.jetbrains.rider.model.PathChooserOptionItem
import javax.swing.JFileChooser

/** The option's browse button: `fire` lets the user choose a file or folder, and the choice goes to the backend as the new path. */
internal class PathChooserBrowse(private val item: PathChooserOptionItem) {
  fun fire(@Suppress("UNUSED_PARAMETER") unit: Unit) {
    val chooser = JFileChooser(item.path.valueOrNull)
    chooser.fileSelectionMode = JFileChooser.FILES_AND_DIRECTORIES
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
      item.setNewPath.fire(chooser.selectedFile.path)
  }
}

internal val PathChooserOptionItem.browse: PathChooserBrowse get() = PathChooserBrowse(this)
