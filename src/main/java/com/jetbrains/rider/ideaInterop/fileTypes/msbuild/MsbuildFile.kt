/*
 * Represents an MSBuild project file as an XML PSI file tagged with the MSBuild file element type.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.msbuild

import com.intellij.psi.FileViewProvider
import com.intellij.psi.impl.source.xml.XmlFileImpl

class MsbuildFile(viewProvider: FileViewProvider?)
    : XmlFileImpl(viewProvider, MsbuildFileParserDefinition.MSBUILD_FILE) {

    override fun toString() = "MSBuildFile:$name"
}
