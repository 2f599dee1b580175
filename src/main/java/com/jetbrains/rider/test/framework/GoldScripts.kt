package com.jetbrains.rider.test.framework

import com.intellij.openapi.util.SystemInfo
import java.io.File

/**
 * Next to a failed comparison, writes a script that makes the produced file the gold file: the copy
 * script for a gold file that does not exist yet, the update script for one that differs.
 */
fun writeCopyToGoldScript(goldFile: File, tmpFile: File) = writeGoldScript("copyToGold", goldFile, tmpFile)

fun writeUpdateGoldScript(goldFile: File, tmpFile: File) = writeGoldScript("updateGold", goldFile, tmpFile)

private fun writeGoldScript(name: String, goldFile: File, tmpFile: File): File {
    val script = File(tmpFile.parentFile, "$name.${if (SystemInfo.isWindows) "cmd" else "sh"}")
    val line = if (SystemInfo.isWindows) "copy /Y \"${tmpFile.absolutePath}\" \"${goldFile.absolutePath}\""
               else "cp -f '${tmpFile.absolutePath}' '${goldFile.absolutePath}'"
    script.appendText(line + System.lineSeparator())
    script.setExecutable(true)
    return script
}
