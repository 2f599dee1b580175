/*
 * Remembers the last saved file: saveFile runs the write action first and records the file only if
 * the action returns, while fileSaved records it without writing.
 */
package com.intellij.ide.profiler.dummy

import java.io.File

internal object FileSaver {

    var lastSavedFile: File? = null
        private set

    fun saveFile(file: File, action: (file: File) -> Unit): File {
        action(file)
        lastSavedFile = file
        return file
    }

    fun fileSaved(file: File): File {
        lastSavedFile = file
        return file
    }
}
