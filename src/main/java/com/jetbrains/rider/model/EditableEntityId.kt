/*
 * Pairs an integer element id with a file path as a value type that can be sent through the
 * framework's buffers and printed for debugging. The companion marshaller writes the int and then
 * the string, and read must take them back in that same order, so adding a field means changing
 * both methods together. Equality and hashing both use the two fields, which keeps them consistent
 * for use as map keys.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class EditableEntityId (
    val projectModelElementId: Int,
    val filePath: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<EditableEntityId> {
        override val _type: Class<EditableEntityId> = EditableEntityId::class.java
        
        /**
         * Builds a new instance from the next int and string in the buffer, with no checks on
         * either value.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditableEntityId {
            val projectModelElementId = buffer.readInt()
            val filePath = buffer.readString()
            return EditableEntityId(projectModelElementId, filePath)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditableEntityId)  {
            buffer.writeInt(value.projectModelElementId)
            buffer.writeString(value.filePath)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as EditableEntityId
        
        if (projectModelElementId != other.projectModelElementId) return false
        if (filePath != other.filePath) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // Starting from 0, an id of 5 gives 5 here, and the next step yields 155 plus the path's
        // hash, wrapping on overflow.
        __r = __r*31 + projectModelElementId.hashCode()
        __r = __r*31 + filePath.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("EditableEntityId (")
        printer.indent {
            print("projectModelElementId = "); projectModelElementId.print(printer); println()
            print("filePath = "); filePath.print(printer); println()
        }
        printer.print(")")
    }
}
