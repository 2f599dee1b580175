/*
 * Describes an external root as a path plus two flags, and serializes it with the companion
 * marshaller in a fixed order of string, boolean, boolean. The fields carry no tags, so read and
 * write must keep that order; a swap would silently exchange isDirectory and isRecursive. The
 * print override lists the three fields in an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdExternalRoot (
    val path: String,
    val isDirectory: Boolean,
    val isRecursive: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdExternalRoot> {
        override val _type: Class<RdExternalRoot> = RdExternalRoot::class.java
        
        /**
         * Fields come back in the order write put them and are passed by position to the
         * constructor.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExternalRoot {
            val path = buffer.readString()
            val isDirectory = buffer.readBoolean()
            val isRecursive = buffer.readBoolean()
            return RdExternalRoot(path, isDirectory, isRecursive)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExternalRoot)  {
            buffer.writeString(value.path)
            buffer.writeBoolean(value.isDirectory)
            buffer.writeBoolean(value.isRecursive)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdExternalRoot (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("isDirectory = "); isDirectory.print(printer); println()
            print("isRecursive = "); isRecursive.print(printer); println()
        }
        printer.print(")")
    }
}
