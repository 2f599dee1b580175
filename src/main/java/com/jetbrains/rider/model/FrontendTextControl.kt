/*
 * Pairs a text control identifier with a snapshot of its frontend state and moves the pair across
 * a buffer by handing each field to that field's own marshaller. Read consumes the id and then the
 * snapshot, the same order that write emits them, so reordering only one side misaligns every
 * later value in the buffer. Equality, hashing and printing all cover both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

data class FrontendTextControl (
    val id: TextControlId,
    val frontendState: TextControlSnapshot
)  : IPrintable {
    
    /**
     * The companion acts as the marshaller for this type, so callers pass the class itself
     * wherever an IMarshaller for it is expected.
     */
    companion object : IMarshaller<FrontendTextControl> {
        override val _type: Class<FrontendTextControl> = FrontendTextControl::class.java
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FrontendTextControl)  {
            TextControlId.write(ctx, buffer, value.id)
            TextControlSnapshot.write(ctx, buffer, value.frontendState)
        }
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : FrontendTextControl  {
            val id_ = TextControlId.read(ctx, buffer)
            val frontendState_ = TextControlSnapshot.read(ctx, buffer)
            return FrontendTextControl(id_, frontendState_)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as FrontendTextControl
        if (id != other.id) return false
        if (frontendState != other.frontendState) return false
        return true
    }
    override fun hashCode(): Int {
        var result = 0
        // Because result starts at 0, the first field's hash passes through unchanged, and the
        // result is id.hashCode() * 31 + frontendState.hashCode().
        result = result * 31 + id.hashCode()
        result = result * 31 + frontendState.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("FrontendTextControl (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("frontendState = "); frontendState.print(printer); println()
        }
        printer.print(")")
    }
}
