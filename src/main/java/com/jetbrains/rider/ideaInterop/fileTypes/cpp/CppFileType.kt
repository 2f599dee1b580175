/*
 * The file type of C++ sources and headers, tied to the C++ language the backend serves.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.cpp

import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageFileTypeBase
import javax.swing.Icon

object CppFileType : RiderLanguageFileTypeBase(CppLanguage) {
    override fun getName() = "C++"
    override fun getDescription() = "C++ files"
    override fun getDefaultExtension() = "cpp"
    override fun getIcon(): Icon? = null
}
