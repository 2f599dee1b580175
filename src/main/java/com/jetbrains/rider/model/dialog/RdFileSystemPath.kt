/*
 * Wraps one path string as an immutable data class. Its companion object writes that single string
 * to an AbstractBuffer and reads it back, and print shows it through a PrettyPrinter.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Reactive model wrapper for a file system path
 * @property path path to file
 */
data class RdFileSystemPath (
    val path : String
) : IPrintable {
    
    companion object : IMarshaller<RdFileSystemPath> {
        override val _type: Class<RdFileSystemPath> = RdFileSystemPath::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileSystemPath  {
            val path = buffer.readString()
            return RdFileSystemPath(path)
        }
        
        /**
         * The encoding is just the path string, so read is its exact mirror; a new field would
         * have to be added to both methods in the same position.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileSystemPath)  {
            buffer.writeString(value.path)
        }
        
        
    }
    /**
     * Same layout as the other models: a header line, an indented path line and a closing
     * parenthesis with no newline after it.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdFileSystemPath (")
        printer.indent {
            print("path = "); path.print(printer); println()
        }
        printer.print(")")
    }
}
