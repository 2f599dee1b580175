/*
 * Makes MSBuild project files into MsbuildFile elements, whose tree has the MSBuild file type.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.msbuild

import com.intellij.lang.xml.XMLLanguage
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IFileElementType

class MsbuildFileParserDefinition {
    companion object {
        @JvmField
        val MSBUILD_FILE = IFileElementType("MSBUILD_FILE", XMLLanguage.INSTANCE)
    }

    fun getFileNodeType() = MSBUILD_FILE

    fun createFile(viewProvider: FileViewProvider): PsiFile = MsbuildFile(viewProvider)
}
