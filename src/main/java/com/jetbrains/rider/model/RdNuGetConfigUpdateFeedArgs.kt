/*
 * Carries a feed change as an origin string plus the feed details before and after the change. It
 * can print itself for debugging, and its companion marshals it to and from a buffer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetConfigUpdateFeedArgs (
    val origin: String,
    val oldValue: RdNuGetFeedDetails,
    val newValue: RdNuGetFeedDetails
) : IPrintable {
    
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetConfigUpdateFeedArgs (")
        printer.indent {
            print("origin = "); origin.print(printer); println()
            print("oldValue = "); oldValue.print(printer); println()
            print("newValue = "); newValue.print(printer); println()
        }
        printer.print(")")
    }
    
    
    /**
     * The companion is the marshaller for this type. Read must take the fields in exactly the
     * order write puts them out: origin, then old, then new. If the order differs, the two feed
     * details are swapped or misparsed.
     */
    companion object : IMarshaller<RdNuGetConfigUpdateFeedArgs> {
        override val _type: Class<RdNuGetConfigUpdateFeedArgs> = RdNuGetConfigUpdateFeedArgs::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigUpdateFeedArgs  {
            val origin = buffer.readString()
            // Both details go through the same nested marshaller, so only their position tells old
            // from new.
            val oldValue = RdNuGetFeedDetails.read(ctx, buffer)
            val newValue = RdNuGetFeedDetails.read(ctx, buffer)
            return RdNuGetConfigUpdateFeedArgs(origin, oldValue, newValue)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigUpdateFeedArgs)  {
            buffer.writeString(value.origin)
            RdNuGetFeedDetails.write(ctx, buffer, value.oldValue)
            RdNuGetFeedDetails.write(ctx, buffer, value.newValue)
        }
        
        
    }
}
