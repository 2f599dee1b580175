/*
 * Holds the outcome of comparing two package specification strings, a flag plus both strings, and
 * sends it over a buffer through the companion marshaller. write emits the flag, then riderSpecs,
 * then cliSpecs, and read consumes them in that order. Swapping the two string reads would
 * silently exchange the fields, because both are plain strings on the wire and nothing tells them
 * apart. equals, hashCode and print each walk the three fields in declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetVerifyPackageSpecsResult (
    val isEqual: Boolean,
    val riderSpecs: String,
    val cliSpecs: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetVerifyPackageSpecsResult> {
        override val _type: Class<RdNuGetVerifyPackageSpecsResult> = RdNuGetVerifyPackageSpecsResult::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetVerifyPackageSpecsResult  {
            // The boolean comes first, matching the first write call, and the two strings follow
            // in declaration order.
            val isEqual = buffer.readBoolean()
            val riderSpecs = buffer.readString()
            val cliSpecs = buffer.readString()
            return RdNuGetVerifyPackageSpecsResult(isEqual, riderSpecs, cliSpecs)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetVerifyPackageSpecsResult)  {
            buffer.writeBoolean(value.isEqual)
            buffer.writeString(value.riderSpecs)
            buffer.writeString(value.cliSpecs)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdNuGetVerifyPackageSpecsResult
        
        if (isEqual != other.isEqual) return false
        if (riderSpecs != other.riderSpecs) return false
        if (cliSpecs != other.cliSpecs) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Each field is folded in as r*31 + h, so the result is (isEqual.hashCode()*31 +
        // riderSpecs.hashCode())*31 + cliSpecs.hashCode().
        var __r = 0
        __r = __r*31 + isEqual.hashCode()
        __r = __r*31 + riderSpecs.hashCode()
        __r = __r*31 + cliSpecs.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetVerifyPackageSpecsResult (")
        printer.indent {
            print("isEqual = "); isEqual.print(printer); println()
            print("riderSpecs = "); riderSpecs.print(printer); println()
            print("cliSpecs = "); cliSpecs.print(printer); println()
        }
        printer.print(")")
    }
}
