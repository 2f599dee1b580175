/*
 * Writes every regular file under the IDE config folder into one zip archive that the user picks,
 * with entry names relative to that folder.
 */
package com.jetbrains.rider.settings.exportImportWorkaround

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.PathManager
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.swing.JFileChooser

/** Exports the settings: every file of the config folder into one zip archive the user names. */
class RiderExportSettingsAction : AnAction("Export Settings...") {
  override fun actionPerformed(e: AnActionEvent?) {
    val chooser = JFileChooser()
    if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return
    exportTo(File(PathManager.getConfigPath()), chooser.selectedFile)
  }

  fun exportTo(configDir: File, zipFile: File) {
    // Closing the stream through use finishes the archive. Entry names use forward slashes, for
    // example options/editor.xml.
    ZipOutputStream(zipFile.outputStream()).use { zip ->
      configDir.walkTopDown().filter { it.isFile }.forEach { file ->
        zip.putNextEntry(ZipEntry(file.relativeTo(configDir).invariantSeparatorsPath))
        file.inputStream().use { it.copyTo(zip) }
        // Each entry is closed before the next file opens one.
        zip.closeEntry()
      }
    }
  }
}
