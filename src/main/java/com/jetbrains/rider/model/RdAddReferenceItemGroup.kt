/*
 * Holds one group of add-reference entries as an immutable id, display name and priority, and its
 * companion marshaller moves it through an AbstractBuffer. read and write share a fixed int,
 * string, int order with no field tags, so the two must always change together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdAddReferenceItemGroup (
    val id: Int,
    val presentationName: String,
    val priority: Int
) : IPrintable {

    
    companion object : IMarshaller<RdAddReferenceItemGroup> {
        override val _type get() = RdAddReferenceItemGroup::class.java

        
        
        
        

        /**
         * There is no polymorphic field, so ctx goes unused and each value is read back in the
         * order write stored it.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddReferenceItemGroup  {
            val id = buffer.readInt()
            val presentationName = buffer.readString()
            val priority = buffer.readInt()
            return RdAddReferenceItemGroup(id, presentationName, priority)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddReferenceItemGroup)  {
            buffer.writeInt(value.id)
            buffer.writeString(value.presentationName)
            buffer.writeInt(value.priority)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // print writes the type name, then one indented line per field, and closes with print
        // rather than println so the caller decides what follows.
        printer.println("RdAddReferenceItemGroup (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("presentationName = "); presentationName.print(printer); println()
            print("priority = "); priority.print(printer); println()
        }
        printer.print(")")
    }
}
