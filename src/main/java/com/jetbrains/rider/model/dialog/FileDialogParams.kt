/*
 * Describes a file dialog: a window title and the list of file types offered. The companion object
 * writes it to an AbstractBuffer as the title string, then an Int count, then each entry. Each
 * entry goes through ChooseFileType's own read and write, with the same ctx passed through. read
 * must take these parts in exactly the order write puts them down.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Params for a file dialog
 * @property windowTitle caption for window
 * @property fileTypes available file types for choosing
 */
data class FileDialogParams (
    val windowTitle : String,
    val fileTypes : List<ChooseFileType>
) : IPrintable {
    
    companion object : IMarshaller<FileDialogParams> {
        override val _type: Class<FileDialogParams> = FileDialogParams::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileDialogParams  {
            val windowTitle = buffer.readString()
            // length-prefixed list of file types
            val size = buffer.readInt()
            // A negative count means the buffer does not hold a valid list here, so reading stops
            // with an exception before any allocation.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val fileTypes = ArrayList<ChooseFileType>(size)
            // The range 1..size is empty when size is 0, so a zero count gives an empty list. For
            // a count of 3, three ChooseFileType entries are read one after another.
            for (i in 1..size) {
                fileTypes.add(ChooseFileType.read(ctx, buffer))
            }
            return FileDialogParams(windowTitle, fileTypes)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileDialogParams)  {
            buffer.writeString(value.windowTitle)
            // Writes the count before the elements to match the prefix read expects; for example,
            // two file types give the title, 2, and then two encoded entries.
            buffer.writeInt(value.fileTypes.size)
            for (v in value.fileTypes) {
                ChooseFileType.write(ctx, buffer, v)
            }
        }
        
        
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("FileDialogParams (")
        printer.indent {
            print("windowTitle = "); windowTitle.print(printer); println()
            print("fileTypes = "); fileTypes.print(printer); println()
        }
        printer.print(")")
    }
}
