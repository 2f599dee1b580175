/*
 * Carries the settings for starting a Xamarin Android debug session as a value that can be sent
 * over the wire. The companion marshaller writes and reads the port, the session properties and
 * the immediate-initialization flag in one fixed order. The class compares, hashes and
 * pretty-prints those same three fields, which it inherits from XamarinStartInfoBase and never
 * adds to.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class XamarinAndroidStartInfo (
    port: Int,
    sessionProperties: SessionProperties,
    needToBeInitializedImmediately: Boolean
) : XamarinStartInfoBase (port, sessionProperties, needToBeInitializedImmediately)  {
    //companion
    
    companion object : IMarshaller<XamarinAndroidStartInfo> {
        override val _type: Class<XamarinAndroidStartInfo> = XamarinAndroidStartInfo::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinAndroidStartInfo  {
            // The fields must be read in the same order that write emits them: the Int port, then
            // the SessionProperties, then the Boolean. Any mismatch shifts every later value in
            // the buffer.
            val port = buffer.readInt()
            val sessionProperties = SessionProperties.read(ctx, buffer)
            val needToBeInitializedImmediately = buffer.readBoolean()
            return XamarinAndroidStartInfo(port, sessionProperties, needToBeInitializedImmediately)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinAndroidStartInfo) {
            buffer.writeInt(value.port)
            SessionProperties.write(ctx, buffer, value.sessionProperties)
            buffer.writeBoolean(value.needToBeInitializedImmediately)
        }
    }
    //methods
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes means an Android and a Mac start info with identical fields
        // are still unequal.
        if (other?.javaClass != javaClass) return false
        
        other as XamarinAndroidStartInfo
        
        if (port != other.port) return false
        if (sessionProperties != other.sessionProperties) return false
        if (needToBeInitializedImmediately != other.needToBeInitializedImmediately) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // The hash folds each field with a factor of 31. For example, port 5000, a
        // sessionProperties hash h and true (Boolean hash 1231) give 4806231 + 31h, and overflow
        // wraps silently.
        var __r = 0
        __r = __r*31 + port.hashCode()
        __r = __r*31 + sessionProperties.hashCode()
        __r = __r*31 + needToBeInitializedImmediately.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("XamarinAndroidStartInfo (")
        // Inside the block, each field prints on its own indented line. The closing parenthesis
        // then goes after the block, at the outer indentation.
        printer.indent {
            print("port = "); port.print(printer); println()
            print("sessionProperties = "); sessionProperties.print(printer); println()
            print("needToBeInitializedImmediately = "); needToBeInitializedImmediately.print(printer); println()
        }
        printer.print(")")
    }
}
