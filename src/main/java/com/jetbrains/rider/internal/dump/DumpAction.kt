package com.jetbrains.rider.internal.dump

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Base of the internal dump actions: dump writes the text a subclass builds to a file in the log
 * folder's "dumps" directory and opens that file in an editor of the project.
 */
abstract class DumpAction(val name: String) : AnAction(name), DumbAware {
  fun dump(project: Project, build: (StringBuilder) -> Unit): File {
    val text = StringBuilder().also(build).toString()
    val stamp = SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(Date())
    val file = File(File(PathManager.getLogPath(), "dumps"), "${name.replace(Regex("[^A-Za-z0-9]+"), "_")}-$stamp.txt")
    file.parentFile.mkdirs()
    file.writeText(text)
    LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)?.let {
      FileEditorManager.getInstance(project).openFile(it, true)
    }
    return file
  }
}
