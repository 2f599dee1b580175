/*
 * The file type of C# sources (.cs), tied to the C# language the backend serves.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp

import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageFileTypeBase
import javax.swing.Icon

object CSharpFileType : RiderLanguageFileTypeBase(CSharpLanguage) {
    override fun getName() = "C#"
    override fun getDescription() = "C# files"
    override fun getDefaultExtension() = "cs"
    override fun getIcon(): Icon? = null
}
