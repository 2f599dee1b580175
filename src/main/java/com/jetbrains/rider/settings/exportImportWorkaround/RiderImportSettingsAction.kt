/*
 * Unpacks a zip archive that the user picks into the IDE config folder. Each file entry is written
 * at its path relative to that folder, overwriting any file already there.
 */
package com.jetbrains.rider.settings.exportImportWorkaround

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.PathManager
import java.io.File
import java.util.zip.ZipInputStream
import javax.swing.JFileChooser

/** Imports settings exported by [RiderExportSettingsAction]: the archive's files go back into the config folder. */
class RiderImportSettingsAction : AnAction("Import Settings...") {
  override fun actionPerformed(e: AnActionEvent?) {
    val chooser = JFileChooser()
    if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return
    importFrom(chooser.selectedFile, File(PathManager.getConfigPath()))
  }

  fun importFrom(zipFile: File, configDir: File) {
    val root = configDir.canonicalFile
    ZipInputStream(zipFile.inputStream()).use { zip ->
      generateSequence { zip.nextEntry }.filter { !it.isDirectory }.forEach { entry ->
        val target = File(root, entry.name).canonicalFile
        // Entries whose canonical path is the folder itself or lies outside it, such as ../x, are
        // skipped.
        if (target == root || !target.startsWith(root)) return@forEach
        target.parentFile.mkdirs()
        // copyTo reads only the current entry, because the zip stream ends each read at that
        // entry's end.
        target.outputStream().use { zip.copyTo(it) }
      }
    }
  }
}
