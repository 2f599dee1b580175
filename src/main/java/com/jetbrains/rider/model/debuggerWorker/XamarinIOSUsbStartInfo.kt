/*
 * Carries the settings for starting a Xamarin iOS debug session over USB. It adds a deviceUdid
 * string to the port, session properties and immediate-initialization flag inherited from
 * XamarinStartInfoBase. The companion marshaller puts deviceUdid first on the wire and then the
 * three base fields. equals, hashCode and print cover all four fields in that same order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class XamarinIOSUsbStartInfo (
    deviceUdid: String,
    port: Int,
    sessionProperties: SessionProperties,
    needToBeInitializedImmediately: Boolean
) : XamarinStartInfoBase (port, sessionProperties, needToBeInitializedImmediately)  {
    //companion
    
    companion object : IMarshaller<XamarinIOSUsbStartInfo> {
        override val _type: Class<XamarinIOSUsbStartInfo> = XamarinIOSUsbStartInfo::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinIOSUsbStartInfo  {
            // deviceUdid comes first, ahead of the base fields. This is what makes this layout
            // differ from the Android, Wi-Fi and Mac layouts, which start with the Int port.
            val deviceUdid = buffer.readString()
            val port = buffer.readInt()
            val sessionProperties = SessionProperties.read(ctx, buffer)
            val needToBeInitializedImmediately = buffer.readBoolean()
            return XamarinIOSUsbStartInfo(deviceUdid, port, sessionProperties, needToBeInitializedImmediately)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinIOSUsbStartInfo) {
            // The order must stay deviceUdid, port, sessionProperties, flag, to match read above.
            buffer.writeString(value.deviceUdid)
            buffer.writeInt(value.port)
            SessionProperties.write(ctx, buffer, value.sessionProperties)
            buffer.writeBoolean(value.needToBeInitializedImmediately)
        }
    }
    //fields
    val deviceUdid : String = deviceUdid
    //methods
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class matching keeps this type from ever equalling a Wi-Fi or other start info,
        // even when the shared fields match.
        if (other?.javaClass != javaClass) return false
        
        other as XamarinIOSUsbStartInfo
        
        if (deviceUdid != other.deviceUdid) return false
        if (port != other.port) return false
        if (sessionProperties != other.sessionProperties) return false
        if (needToBeInitializedImmediately != other.needToBeInitializedImmediately) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // The hash starts from deviceUdid and multiplies by 31 before adding each following field.
        // So two instances that differ only in port still hash differently in all but rare
        // collisions.
        var __r = 0
        __r = __r*31 + deviceUdid.hashCode()
        __r = __r*31 + port.hashCode()
        __r = __r*31 + sessionProperties.hashCode()
        __r = __r*31 + needToBeInitializedImmediately.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("XamarinIOSUsbStartInfo (")
        printer.indent {
            // The UDID prints first, mirroring the wire order.
            print("deviceUdid = "); deviceUdid.print(printer); println()
            print("port = "); port.print(printer); println()
            print("sessionProperties = "); sessionProperties.print(printer); println()
            print("needToBeInitializedImmediately = "); needToBeInitializedImmediately.print(printer); println()
        }
        printer.print(")")
    }
}
