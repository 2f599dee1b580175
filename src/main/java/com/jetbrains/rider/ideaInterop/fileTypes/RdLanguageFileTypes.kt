/*
 * Maps a protocol language to the IDE file type of the language of that name; languages without
 * their own file type show as plain text.
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypes
import com.jetbrains.rider.ideaInterop.fileTypes.cpp.CppFileType
import com.jetbrains.rider.ideaInterop.fileTypes.csharp.CSharpFileType
import com.jetbrains.rider.ideaInterop.fileTypes.vb.VbFileType
import com.jetbrains.rider.model.RdLanguage

// Creating the file types registers them (and their languages) for the look-up below.
private val knownFileTypes = listOf(CSharpFileType, VbFileType, CppFileType)

fun RdLanguage.toIdeaFileType(): FileType {
    val language = Language.findLanguageByID(name) as? RiderLanguageBase ?: return FileTypes.PLAIN_TEXT
    return RiderLanguageFileTypeBase.getFileTypeByLanguage(language) ?: FileTypes.PLAIN_TEXT
}
