/*
 * Converts a registry model that holds a list of string ids to and from a buffer, and prints it.
 * `read` takes the `RdId` first, then an int count and that many strings. It builds the model and
 * attaches the id. `write` emits the same fields in the same order, so the two methods must change
 * together.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CachedRegistryModel(
    val cachedAttributesIds: List<String>
) : AbstractRegistryModel()
 {
    
    companion object : IMarshaller<CachedRegistryModel> {
        override val _type: Class<CachedRegistryModel> = CachedRegistryModel::class.java
        
        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CachedRegistryModel  {
            val _id = RdId.read(buffer)
            val cachedAttributesIds = buffer.run {
                val length = readInt()
                // A negative count aborts the read before any list is allocated.
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                val array = ArrayList<String>(length)
                for (index in 0 until length) {
                    val item = buffer.readString()
                    array += item
                }
                
                array
            }
            
            val res = CachedRegistryModel(
                cachedAttributesIds
            )
            // The id read at the start is attached only after construction, so the rebuilt model
            // keeps the sender's identity.
            return res.withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CachedRegistryModel)  {
            value.rdid.write(buffer)
            
            // The count goes out before the items because `read` sizes its loop from this int. For
            // example, ["a","b"] is written as 2, "a", "b".
            buffer.writeInt(value.cachedAttributesIds.size)
            for (item in value.cachedAttributesIds) {
                buffer.writeString(item)
            }
            
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CachedRegistryModel (")
        printer.indent {
            print("cachedAttributesIds = "); cachedAttributesIds.print(printer); println()
        }
        printer.print(")")
    }
}
