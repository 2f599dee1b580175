/*
 * Carries the settings for starting a Xamarin iOS debug session over Wi-Fi. It holds only the
 * port, session properties and immediate-initialization flag from XamarinStartInfoBase, with no
 * device identifier. The companion marshaller serializes those three fields in one fixed order.
 * equals, hashCode and print walk the same fields in the same order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class XamarinIOSWiFiStartInfo (
    port: Int,
    sessionProperties: SessionProperties,
    needToBeInitializedImmediately: Boolean
) : XamarinStartInfoBase (port, sessionProperties, needToBeInitializedImmediately)  {
    //companion
    
    companion object : IMarshaller<XamarinIOSWiFiStartInfo> {
        override val _type: Class<XamarinIOSWiFiStartInfo> = XamarinIOSWiFiStartInfo::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinIOSWiFiStartInfo  {
            // The read order mirrors write: the Int port, then the nested SessionProperties, then
            // the Boolean. Reordering either side corrupts every later read from the buffer.
            val port = buffer.readInt()
            val sessionProperties = SessionProperties.read(ctx, buffer)
            val needToBeInitializedImmediately = buffer.readBoolean()
            return XamarinIOSWiFiStartInfo(port, sessionProperties, needToBeInitializedImmediately)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinIOSWiFiStartInfo) {
            buffer.writeInt(value.port)
            SessionProperties.write(ctx, buffer, value.sessionProperties)
            buffer.writeBoolean(value.needToBeInitializedImmediately)
        }
    }
    //methods
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requiring the exact same class means this type never equals a USB, Android or Mac start
        // info built from the same values.
        if (other?.javaClass != javaClass) return false
        
        other as XamarinIOSWiFiStartInfo
        
        if (port != other.port) return false
        if (sessionProperties != other.sessionProperties) return false
        if (needToBeInitializedImmediately != other.needToBeInitializedImmediately) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // The hash is built as ((port·31) + sessionHash)·31 + flagHash. For example, port 1 with a
        // session hash of 0 and false (1237) gives 961 + 1237 = 2198.
        var __r = 0
        __r = __r*31 + port.hashCode()
        __r = __r*31 + sessionProperties.hashCode()
        __r = __r*31 + needToBeInitializedImmediately.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("XamarinIOSWiFiStartInfo (")
        // The printer nests each field on its own line, and the closing parenthesis comes after
        // the indented block.
        printer.indent {
            print("port = "); port.print(printer); println()
            print("sessionProperties = "); sessionProperties.print(printer); println()
            print("needToBeInitializedImmediately = "); needToBeInitializedImmediately.print(printer); println()
        }
        printer.print(")")
    }
}
