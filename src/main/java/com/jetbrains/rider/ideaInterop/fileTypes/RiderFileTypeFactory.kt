/*
 * Registers the file types of the other languages the backend serves (VB, C++), of solution files,
 * and the project and markup files that are XML (MSBuild projects, XAML).
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.ide.highlighter.XmlFileType
import com.intellij.openapi.fileTypes.FileTypeConsumer
import com.intellij.openapi.fileTypes.FileTypeFactory
import com.jetbrains.rider.ideaInterop.fileTypes.cpp.CppFileType
import com.jetbrains.rider.ideaInterop.fileTypes.sln.SolutionFileType
import com.jetbrains.rider.ideaInterop.fileTypes.vb.VbFileType

class RiderFileTypeFactory : FileTypeFactory() {
    override fun createFileTypes(consumer: FileTypeConsumer) {
        consumer.consume(VbFileType)
        consumer.consume(CppFileType, "cpp;cc;cxx;c;h;hpp;hxx")
        consumer.consume(SolutionFileType)
        consumer.consume(XmlFileType.INSTANCE, "csproj;vbproj;xaml")
    }
}
