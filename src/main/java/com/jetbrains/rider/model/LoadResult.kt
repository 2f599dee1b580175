/*
 * Holds a load time and a cold-start flag as a bindable model value, and serializes it through the
 * companion marshaller. read and write must stay in step: first the RdId, then the Long, then the
 * Boolean, so a field change has to be made in both at the same position. print shows the fields
 * in that same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class LoadResult (
    val loadTime : Long,
    val isCold : Boolean
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<LoadResult> {
        override val _type: Class<LoadResult> = LoadResult::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LoadResult  {
            // The id comes first because write emits value.rdid before the fields, and withId then
            // gives the rebuilt object that same identity; reading in any other order would
            // misalign every later value.
            val id = RdId.read(buffer)
            val loadTime = buffer.readLong()
            val isCold = buffer.readBoolean()
            return LoadResult(loadTime, isCold).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LoadResult)  {
            value.rdid.write(buffer)
            buffer.writeLong(value.loadTime)
            buffer.writeBoolean(value.isCold)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("LoadResult (")
        printer.indent {
            print("loadTime = "); loadTime.print(printer); println()
            print("isCold = "); isCold.print(printer); println()
        }
        printer.print(")")
    }
}
