/*
 * Describes a popup placed at a document offset and carries that offset as its only data. The
 * companion marshaller writes the offset as a single Int and reads it back into a new instance.
 * Equality, hashing and printing all rest on that one field.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdGutterMarkPopupWindowContext (
    val docOffset: Int
) : RdPopupWindowContextBase() {
    
    companion object : IMarshaller<RdGutterMarkPopupWindowContext> {
        override val _type: Class<RdGutterMarkPopupWindowContext> = RdGutterMarkPopupWindowContext::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdGutterMarkPopupWindowContext  {
            val docOffset = buffer.readInt()
            return RdGutterMarkPopupWindowContext(docOffset)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdGutterMarkPopupWindowContext)  {
            buffer.writeInt(value.docOffset)
        }
        
        
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because exact classes are compared, an instance is never equal to an object of any other
        // class, including a subclass.
        if (other == null || this::class != other::class) return false
        
        other as RdGutterMarkPopupWindowContext
        
        if (docOffset != other.docOffset) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        var __r = 0
        // Starting from 0, the result is just the offset's hash. For example, docOffset 42 gives
        // 0*31+42 = 42.
        __r = __r*31 + docOffset.hashCode()
        return __r
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdGutterMarkPopupWindowContext (")
        printer.indent {
            print("docOffset = "); docOffset.print(printer); println()
        }
        printer.print(")")
    }
}
