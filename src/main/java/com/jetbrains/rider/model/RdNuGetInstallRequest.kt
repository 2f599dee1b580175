/*
 * Bundles several single-package install requests into one message. It serializes them as an int
 * count followed by each entry in list order, and leaves each entry's bytes to the single-request
 * marshaller. read rebuilds the list in the same order, so entry positions survive a round trip.
 * Equality and hashing rely on the list's own element-by-element comparison.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetInstallRequest (
    val subRequests: List<RdNuGetInstallOneRequest>
) : IPrintable {
    
    companion object : IMarshaller<RdNuGetInstallRequest> {
        override val _type: Class<RdNuGetInstallRequest> = RdNuGetInstallRequest::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetInstallRequest  {
            // Length-prefixed list of sub-requests
            val length = buffer.readInt()
            // A negative count is rejected by throwing before the list is allocated, since
            // ArrayList does not accept a negative capacity.
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            val subRequests = ArrayList<RdNuGetInstallOneRequest>(length)
            // With a count of 0 the range 1..0 is empty, so no entries are read and the list stays
            // empty. With a count of 3, exactly three entries are consumed.
            for (i in 1..length) {
                subRequests.add(RdNuGetInstallOneRequest.read(ctx, buffer))
            }
            return RdNuGetInstallRequest(subRequests)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetInstallRequest)  {
            val subRequests = value.subRequests
            buffer.writeInt(subRequests.size)
            for (v in subRequests) {
                RdNuGetInstallOneRequest.write(ctx, buffer, v)
            }
        }
        
        
    }

    // Equality requires the exact same runtime class, not just a subtype
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdNuGetInstallRequest
        
        if (subRequests != other.subRequests) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + subRequests.hashCode()
        return result
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetInstallRequest (")
        printer.indent {
            print("subRequests = "); subRequests.print(printer); println()
        }
        printer.print(")")
    }
}
