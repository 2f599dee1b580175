/*
 * Wraps a list of FileToSave values and serializes it as an Int count followed by each element
 * through FileToSave's marshaller, so read must consume exactly what write produced. Equality and
 * hashing delegate to the list, and print renders the list in a nested block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class FilesToSave (
    val files: List<FileToSave>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<FilesToSave> {
        override val _type: Class<FilesToSave> = FilesToSave::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FilesToSave  {
            val size = buffer.readInt()
            // A negative count read from the buffer stops reading with an exception before any
            // list is allocated.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val files = ArrayList<FileToSave>(size)
            // The range 1..size runs size times, so a count of 0 leaves the list empty and a count
            // of 3 reads three FileToSave records in order.
            for (i in 1..size) {
                files.add(FileToSave.read(ctx, buffer))
            }
            return FilesToSave(files)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FilesToSave)  {
            // The count is written first because read needs it to size the list and know how many
            // records follow.
            buffer.writeInt(value.files.size)
            for (v in value.files) {
                FileToSave.write(ctx, buffer, v)
            }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as FilesToSave
        
        if (files != other.files) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // Since the result starts at 0, the hash equals the list's own hash code.
        result = result * 31 + files.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("FilesToSave (")
        printer.indent {
            print("files = "); files.print(printer); println()
        }
        printer.print(")")
    }
}
