/*
 * Registers the C# file type for .cs files, so their editors get the C# language the backend serves.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp

import com.intellij.openapi.fileTypes.FileTypeConsumer
import com.intellij.openapi.fileTypes.FileTypeFactory

class CSharpFileTypeFactory : FileTypeFactory() {
    override fun createFileTypes(consumer: FileTypeConsumer) = consumer.consume(CSharpFileType)
}
