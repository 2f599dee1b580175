/*
 * Holds a text query, a boolean scope flag and an int request id, and serializes them as string,
 * boolean, int in that fixed order. Read must consume the three values in the same order, because
 * the buffer carries no field tags, only raw values. Equality compares all three fields, so two
 * inputs with the same text but different request ids differ.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class GotoInput (
    val text: String,
    val scope: Boolean,
    val requestId: Int
)  : IPrintable {
    
    companion object : IMarshaller<GotoInput> {
        override val _type: Class<GotoInput> = GotoInput::class.java
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GotoInput)  {
            buffer.writeString(value.text)
            buffer.writeBoolean(value.scope)
            buffer.writeInt(value.requestId)
        }
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : GotoInput  {
            val text_ = buffer.readString()
            val scope_ = buffer.readBoolean()
            val requestId_ = buffer.readInt()
            return GotoInput(text_, scope_, requestId_)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as GotoInput
        if (text != other.text) return false
        if (scope != other.scope) return false
        if (requestId != other.requestId) return false
        return true
    }
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + text.hashCode()
        result = result * 31 + scope.hashCode()
        // The fields fold as ((0*31 + text hash)*31 + scope hash)*31 + requestId hash. Since an
        // Int's hash is its own value, a requestId of 5 adds exactly 5 in the final step.
        result = result * 31 + requestId.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("GotoInput (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("scope = "); scope.print(printer); println()
            print("requestId = "); requestId.print(printer); println()
        }
        printer.print(")")
    }
}
