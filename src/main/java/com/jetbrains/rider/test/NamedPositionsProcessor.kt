/*
 * Strips `{name}` markers from files, rewriting each file in place as UTF-8, and records each
 * marker's offset in the cleaned text under its name. processFiles hands every file to
 * processFile, which scans one character at a time. Positions collect in a map shared by all calls
 * on one instance, so a repeated name gathers several offsets.
 */
package com.jetbrains.rider.test

import com.intellij.openapi.util.io.FileUtilRt
import java.io.File

/*

This is a helper to remove named position markers like `{name}` from files and provide info on
offsets of those positions, available via `positions(name)`.

*/
open class NamedPositionsProcessor {
    private val myPositions = mutableMapOf<String, MutableList<CaretPosition>>()
    val positionNames get() = myPositions.keys

    fun positions(name: String) = myPositions[name].orEmpty()

    var skipExtensions = arrayOf<String>()

    /**
     * The first character must be a letter or one of the listed punctuation marks, and digits are
     * accepted only after it, so `{1}` stays as text.
     */
    protected open fun isValidNameChar(c: Char, first: Boolean): Boolean =
        c.isLetter() || !first && c.isDigit() || c == '.' || c == ':' || c == '(' || c == ')' || c == ',' || c == '/' || c == '$'

    protected open fun isValidPositionName(name: String) = true

    protected fun processFile(file: File) {
        if (file.isDirectory) return
        if (".${file.extension}" in skipExtensions) return

        val originalText = FileUtilRt.loadFile(file, "UTF-8", true)
        val cleanedText = StringBuilder()
        var pos = 0
        val len = originalText.length
        // When the loaded text starts with a byte-order mark, one is subtracted so that recorded
        // offsets exclude it.
        val bomOffset = if (originalText.startsWith("\ufeff")) 1 else 0
        while (pos < len) {
            val c = originalText[pos++]
            if (c == '{') {
                val possibleName = StringBuilder()
                while (pos < len) {
                    val c2 = originalText[pos]
                    if (!isValidNameChar(c2, possibleName.isEmpty()))
                        break
                    possibleName.append(c2)
                    pos++
                }
                val name = possibleName.toString()
                // For `{a}` the recorded offset is the cleaned length before anything after the
                // marker is appended.
                if (pos != len && originalText[pos] == '}' && possibleName.isNotEmpty() && isValidPositionName(name)) {
                    pos++
                    myPositions.getOrPut(name) { mutableListOf() }.add(CaretPosition(file, cleanedText.length - bomOffset))
                } else {
                    // The character that stopped the scan is not consumed here, so the next loop
                    // pass copies it and `{x y}` survives unchanged.
                    cleanedText.append(c).append(possibleName)
                }
            } else
                cleanedText.append(c)
        }
        processResult(file, cleanedText)
    }

    protected fun processResult(file: File, result: StringBuilder) {
        file.writeText(result.toString(), Charsets.UTF_8)
    }

    open fun processFiles(vararg tempFiles: File) {
        tempFiles.forEach { f -> processFile(f) }
    }
}
