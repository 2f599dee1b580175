/*
 * Holds one file to save as a path and its full text. Its marshaller writes and reads the two
 * strings in the same order, and the class also gives value equality, hashing and pretty printing.
 * FilesToSave reuses this read and write for each list element.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class FileToSave (
    val path: String,
    val fullText: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<FileToSave> {
        override val _type: Class<FileToSave> = FileToSave::class.java
        
        /**
         * Reads path and then fullText, so the order must match write below or the two fields
         * would swap.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileToSave  {
            val path = buffer.readString()
            val fullText = buffer.readString()
            return FileToSave(path, fullText)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileToSave)  {
            buffer.writeString(value.path)
            buffer.writeString(value.fullText)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // A null or an instance of any other class, subclasses included, is never equal.
        if (other?.javaClass != javaClass) return false
        
        other as FileToSave
        
        if (path != other.path) return false
        if (fullText != other.fullText) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // The hash is 31*hash(path) + hash(fullText); for example, path "a" (97) and text "b" (98)
        // give 3105.
        result = result * 31 + path.hashCode()
        result = result * 31 + fullText.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("FileToSave (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("fullText = "); fullText.print(printer); println()
        }
        printer.print(")")
    }
}
