/*
 * Describes a popup centred on the main window, a context with no data of its own. Its marshaller
 * writes nothing and reads nothing, so each read just creates a new instance. Any two instances
 * are equal and share the same hash.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class RdMainWindowCenteredPopupWindowContext : RdPopupWindowContextBase() {
    
    companion object : IMarshaller<RdMainWindowCenteredPopupWindowContext> {
        override val _type: Class<RdMainWindowCenteredPopupWindowContext> = RdMainWindowCenteredPopupWindowContext::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMainWindowCenteredPopupWindowContext  {
            // No bytes are taken from the buffer, which matches the empty write below.
            return RdMainWindowCenteredPopupWindowContext()
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMainWindowCenteredPopupWindowContext)  {
        }
        
        
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        
        other as RdMainWindowCenteredPopupWindowContext
        
        
        return true
    }
    
    /**
     * With no fields, the hash stays 0 for every instance, consistent with equals treating all
     * instances as equal.
     */
    override fun hashCode(): Int {
        var __r = 0
        return __r
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdMainWindowCenteredPopupWindowContext (")
        // The printed form is just the header line followed by a closing parenthesis.
        printer.print(")")
    }
}
