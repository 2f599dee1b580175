/*
 * Holds a signature's text, a deprecation flag and two lists of integer offsets, and converts it
 * to and from a buffer through its companion marshaller. The companion's read takes the fields in
 * exactly the order write puts them, so the two must change together. Equality and hashing cover
 * all four fields, including list contents, and print shows the same fields for debugging.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SignatureItem (
    val text: String,
    val isDeprecated: Boolean,
    val startParamOffsets: List<Int>,
    val endParamOffsets: List<Int>
) : IPrintable {
    companion object : IMarshaller<SignatureItem> {
        override val _type: Class<SignatureItem> = SignatureItem::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SignatureItem  {
            
            val text = buffer.readString()
            val isDeprecated = buffer.readBoolean()
            // Start offsets come before end offsets in the buffer, matching the order used in
            // write.
            val startParamOffsets = buffer.readList { buffer.readInt() }
            val endParamOffsets = buffer.readList { buffer.readInt() }
            return SignatureItem(text, isDeprecated, startParamOffsets, endParamOffsets)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SignatureItem)  {
            buffer.writeString(value.text)
            buffer.writeBoolean(value.isDeprecated)
            buffer.writeList(value.startParamOffsets) { v -> buffer.writeInt(v) }
            buffer.writeList(value.endParamOffsets) { v -> buffer.writeInt(v) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means only another SignatureItem can be equal; null also fails
        // here, because null?.javaClass is null.
        if (other?.javaClass != javaClass) return false
        
        other as SignatureItem
        
        if (text != other.text) return false
        if (isDeprecated != other.isDeprecated) return false
        if (startParamOffsets != other.startParamOffsets) return false
        if (endParamOffsets != other.endParamOffsets) return false
        
        return true
    }
    
    /**
     * Folds the fields in declaration order with the usual 31 multiplier, wrapping on Int
     * overflow; e.g. text hash 5, isDeprecated false (1237) and two lists hashing 1 give
     * ((5*31+1237)*31+1)*31+1 = 1337744.
     */
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + text.hashCode()
        __r = __r*31 + isDeprecated.hashCode()
        __r = __r*31 + startParamOffsets.hashCode()
        __r = __r*31 + endParamOffsets.hashCode()
        return __r
    }
    
    /**
     * Writes a header line, then each field as "name = value" on its own indented line, then the
     * closing parenthesis at the outer indentation.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("SignatureItem (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("isDeprecated = "); isDeprecated.print(printer); println()
            print("startParamOffsets = "); startParamOffsets.print(printer); println()
            print("endParamOffsets = "); endParamOffsets.print(printer); println()
        }
        printer.print(")")
    }
}
