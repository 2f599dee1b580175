/*
 * Base for Rider file types; each instance registers itself in a shared table so it can be looked
 * up by language.
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.openapi.fileTypes.LanguageFileType

abstract class RiderLanguageFileTypeBase(riderLanguageBase: RiderLanguageBase) : LanguageFileType(riderLanguageBase) {

    override fun isReadOnly(): Boolean = false

    companion object {
        private val myFileTypeByLanguage = HashMap<RiderLanguageBase, RiderLanguageFileTypeBase>()

        private val fileTypeMap: HashMap<RiderLanguageBase, RiderLanguageFileTypeBase>
            get() = myFileTypeByLanguage

        fun getFileTypeByLanguage(riderLanguage: RiderLanguageBase): RiderLanguageFileTypeBase? {
            return fileTypeMap[riderLanguage]
        }
    }

    init {
        // Runs on every construction; a later file type for the same language replaces the earlier
        // entry.
        fileTypeMap[riderLanguageBase] = this
    }
}
