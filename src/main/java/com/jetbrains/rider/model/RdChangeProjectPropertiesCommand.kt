/*
 * Carries a project id and an ordered list of property changes. Its companion marshaller lays the
 * command out as the id, then an element count, then each property through
 * RdChangeProjectProperty's marshaller. read must consume fields in exactly the order write emits
 * them, so the two methods have to change together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdChangeProjectPropertiesCommand (
    val projectId: Int,
    val properties: List<RdChangeProjectProperty>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdChangeProjectPropertiesCommand> {
        override val _type: Class<RdChangeProjectPropertiesCommand> = RdChangeProjectPropertiesCommand::class.java
        
        /**
         * Rebuilds the command from the buffer: bytes holding projectId 7 and count 2 yield a
         * command whose two properties are decoded one after another by
         * RdChangeProjectProperty.read.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdChangeProjectPropertiesCommand  {
            val projectId = buffer.readInt()
            // element count precedes the elements
            val length = buffer.readInt()
            // A negative count stops decoding with an exception before the list is allocated,
            // while a count of 0 gives an empty list.
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            val properties = ArrayList<RdChangeProjectProperty>(length)
            repeat(length) { properties.add(RdChangeProjectProperty.read(ctx, buffer)) }
            return RdChangeProjectPropertiesCommand(projectId, properties)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdChangeProjectPropertiesCommand)  {
            buffer.writeInt(value.projectId)
            // The size written here is the count that read uses to decide how many properties to
            // decode, so it must match the elements written next.
            buffer.writeInt(value.properties.size)
            for (v in value.properties) RdChangeProjectProperty.write(ctx, buffer, v)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdChangeProjectPropertiesCommand (")
        printer.indent {
            print("projectId = "); projectId.print(printer); println()
            print("properties = "); properties.print(printer); println()
        }
        printer.print(")")
    }
}
