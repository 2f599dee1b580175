/*
 * Binary files the IDE knows but does not open as text (compiled classes, Swift modules).
 */
package com.jetbrains.rider.ideaInterop.fileTypes.other

import com.intellij.openapi.fileTypes.FileType
import javax.swing.Icon

class KnownBinaryFileType private constructor() : FileType {
    companion object {
        @JvmField
        val INSTANCE = KnownBinaryFileType()
    }

    override fun getName() = "KNOWN_BINARY"
    override fun getDescription() = "Known binary files"
    override fun getDefaultExtension() = ""
    override fun getIcon(): Icon? = null
    override fun isBinary() = true
}
