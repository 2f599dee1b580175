/*
 * Holds an immutable snapshot of a debug session: three boolean flags and an optional top-frame
 * source position. The companion marshaller writes the three booleans in order, then a presence
 * flag, then the position only if there is one. Because `read` consumes fields in exactly that
 * order, `read` and `write` must always change together. Equality and hashing cover all four
 * fields, with the position compared by its own `equals`.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class DebugSessionInfo (
    val isSuspended: Boolean,
    val isMemoryViewEnabled: Boolean,
    val isSetNextStatementEnabled: Boolean,
    val currentTopFramePosition: SourcePosition?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<DebugSessionInfo> {
        /**
         * This exposes the runtime class of the marshalled type.
         */
        override val _type: Class<DebugSessionInfo> = DebugSessionInfo::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DebugSessionInfo  {
            val isSuspended = buffer.readBoolean()
            val isMemoryViewEnabled = buffer.readBoolean()
            val isSetNextStatementEnabled = buffer.readBoolean()
            // A false flag means no SourcePosition bytes follow, so the field becomes null and
            // reading stops here.
            val currentTopFramePosition = if (!buffer.readBoolean()) null else SourcePosition.read(ctx, buffer)
            return DebugSessionInfo(isSuspended, isMemoryViewEnabled, isSetNextStatementEnabled, currentTopFramePosition)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DebugSessionInfo)  {
            buffer.writeBoolean(value.isSuspended)
            buffer.writeBoolean(value.isMemoryViewEnabled)
            buffer.writeBoolean(value.isSetNextStatementEnabled)
            // The presence flag written here is the one `read` checks before decoding a position.
            buffer.writeNullable(value.currentTopFramePosition) { SourcePosition.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because `other?.javaClass` is null for a null `other`, this one check rejects both null
        // and objects of any other class, subclasses included.
        if (other?.javaClass != javaClass) return false
        
        other as DebugSessionInfo
        
        if (isSuspended != other.isSuspended) return false
        if (isMemoryViewEnabled != other.isMemoryViewEnabled) return false
        if (isSetNextStatementEnabled != other.isSetNextStatementEnabled) return false
        if (currentTopFramePosition != other.currentTopFramePosition) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Take all three flags true with a null position: 1231, then 1231*31+1231=39392, then
        // 39392*31+1231=1222383, then 1222383*31+0=37893873. Int overflow wraps silently.
        var result = 0
        result = result*31 + isSuspended.hashCode()
        result = result*31 + isMemoryViewEnabled.hashCode()
        result = result*31 + isSetNextStatementEnabled.hashCode()
        // A null position contributes 0, so it hashes the same as a position whose hash is 0.
        result = result*31 + if (currentTopFramePosition != null) currentTopFramePosition.hashCode() else 0
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DebugSessionInfo (")
        printer.indent {
            print("isSuspended = "); isSuspended.print(printer); println()
            print("isMemoryViewEnabled = "); isMemoryViewEnabled.print(printer); println()
            print("isSetNextStatementEnabled = "); isSetNextStatementEnabled.print(printer); println()
            // The nullable position is printed through the imported `print` extension.
            print("currentTopFramePosition = "); currentTopFramePosition.print(printer); println()
        }
        printer.print(")")
    }
}
