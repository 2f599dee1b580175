/*
 * Carries a BuildResultKind and a flag for whether to show a notification. It marshals them as the
 * kind's Int ordinal followed by a Boolean and reads them back in that order. Equality and hash
 * code cover both fields, and print renders an indented listing.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class BuildResult (
    val kind: BuildResultKind,
    val showNotification: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<BuildResult> {
        override val _type: Class<BuildResult> = BuildResult::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildResult  {
            // enum values travel as their ordinal
            val kind = BuildResultKind::class.java.enumConstants[buffer.readInt()]
            // The Boolean comes after the kind to match write's order; swapping either side
            // misreads the buffer.
            val showNotification = buffer.readBoolean()
            return BuildResult(kind, showNotification)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildResult)  {
            // Written as an ordinal, so an Int outside the constants' range fails on read with an
            // index error.
            buffer.writeInt(value.kind.ordinal)
            buffer.writeBoolean(value.showNotification)
        }
        
        
    }
    //equals
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Different classes are never equal, even when their fields match.
        if (other?.javaClass != javaClass) return false
        
        other as BuildResult
        
        if (kind != other.kind) return false
        if (showNotification != other.showNotification) return false
        
        return true
    }
    //hash code
    override fun hashCode(): Int {
        var result = 0
        // With kind hash h and showNotification true (Boolean hash 1231), the result is 31*h +
        // 1231.
        result = result * 31 + kind.hashCode()
        result = result * 31 + showNotification.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BuildResult (")
        printer.indent {
            print("kind = "); kind.print(printer); println()
            print("showNotification = "); showNotification.print(printer); println()
        }
        printer.print(")")
    }
}
