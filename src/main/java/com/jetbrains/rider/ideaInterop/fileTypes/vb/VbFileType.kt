/*
 * The file type of Visual Basic sources (.vb), tied to the VB language the backend serves.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.vb

import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageFileTypeBase
import javax.swing.Icon

object VbFileType : RiderLanguageFileTypeBase(VbLanguage) {
    override fun getName() = "VB"
    override fun getDescription() = "Visual Basic files"
    override fun getDefaultExtension() = "vb"
    override fun getIcon(): Icon? = null
}
