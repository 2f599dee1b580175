/*
 * Carries the settings for starting a Xamarin Mac debug session. It uses just the port, session
 * properties and immediate-initialization flag held by XamarinStartInfoBase. The companion
 * marshaller writes and reads those fields in one fixed order. Equality, hashing and
 * pretty-printing cover the same three fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class XamarinMacStartInfo (
    port: Int,
    sessionProperties: SessionProperties,
    needToBeInitializedImmediately: Boolean
) : XamarinStartInfoBase (port, sessionProperties, needToBeInitializedImmediately)  {
    //companion
    
    companion object : IMarshaller<XamarinMacStartInfo> {
        override val _type: Class<XamarinMacStartInfo> = XamarinMacStartInfo::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinMacStartInfo  {
            // The Int port comes first, then SessionProperties through its own marshaller, then
            // the Boolean flag, exactly as write emits them.
            val port = buffer.readInt()
            val sessionProperties = SessionProperties.read(ctx, buffer)
            val needToBeInitializedImmediately = buffer.readBoolean()
            return XamarinMacStartInfo(port, sessionProperties, needToBeInitializedImmediately)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinMacStartInfo) {
            buffer.writeInt(value.port)
            SessionProperties.write(ctx, buffer, value.sessionProperties)
            buffer.writeBoolean(value.needToBeInitializedImmediately)
        }
    }
    //methods
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Using the runtime class, not is, keeps a Mac start info unequal to other start info
        // types that have the same field values.
        if (other?.javaClass != javaClass) return false
        
        other as XamarinMacStartInfo
        
        if (port != other.port) return false
        if (sessionProperties != other.sessionProperties) return false
        if (needToBeInitializedImmediately != other.needToBeInitializedImmediately) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // The hash uses 31-based folding in field order, so swapping two field values changes the
        // result. The Int arithmetic wraps on overflow rather than failing.
        var __r = 0
        __r = __r*31 + port.hashCode()
        __r = __r*31 + sessionProperties.hashCode()
        __r = __r*31 + needToBeInitializedImmediately.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("XamarinMacStartInfo (")
        // Each field goes on its own indented line. The nested sessionProperties prints itself
        // through the same printer.
        printer.indent {
            print("port = "); port.print(printer); println()
            print("sessionProperties = "); sessionProperties.print(printer); println()
            print("needToBeInitializedImmediately = "); needToBeInitializedImmediately.print(printer); println()
        }
        printer.print(")")
    }
}
