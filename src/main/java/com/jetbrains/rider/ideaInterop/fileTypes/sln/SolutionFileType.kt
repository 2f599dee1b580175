/*
 * The file type of solution files (.sln): the files that open as a whole solution.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.sln

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.Icon

object SolutionFileType : FileType {
    val solutionExtensionWithDot = ".sln"

    override fun getName() = "SLN"
    override fun getDescription() = "Solution files"
    override fun getDefaultExtension() = "sln"
    override fun getIcon(): Icon? = null
    override fun isBinary() = false

    fun isSolutionFile(file: VirtualFile): Boolean =
        !file.isDirectory && defaultExtension.equals(file.extension, ignoreCase = true)
}
