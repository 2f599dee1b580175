/*
 * Carries the settings for an Android deployment request: a debug flag and a device name, plus the
 * project kind and file path that are passed to DeploymentArgsBase. The companion marshaller
 * writes the four fields in a fixed order and reads them back in that same order, so the two
 * methods must change together. equals, hashCode and print all cover the same four fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class XamarinAndroidDeploymentArgs (
    val debug: Boolean,
    val deviceName: String, 
    projectKind: com.jetbrains.rider.model.RunnableProjectKind, 
    projectFilePath: String
) : DeploymentArgsBase(projectKind, projectFilePath) {
    //companion
    
    companion object : IMarshaller<XamarinAndroidDeploymentArgs> {
        override val _type: Class<XamarinAndroidDeploymentArgs> = XamarinAndroidDeploymentArgs::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinAndroidDeploymentArgs  {
            val debug = buffer.readBoolean()
            val deviceName = buffer.readString()
            // The enum travels as its ordinal, so reordering the RunnableProjectKind constants
            // changes what stored values mean. An integer outside the constant range throws an
            // index exception here.
            val projectKind = com.jetbrains.rider.model.RunnableProjectKind.values()[buffer.readInt()]
            val projectFilePath = buffer.readString()
            return XamarinAndroidDeploymentArgs(debug, deviceName, projectKind, projectFilePath)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinAndroidDeploymentArgs) {
            buffer.writeBoolean(value.debug)
            buffer.writeString(value.deviceName)
            buffer.writeInt(value.projectKind.ordinal)
            buffer.writeString(value.projectFilePath)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This compares the exact runtime class, so an instance of a subclass is never equal to
        // this one, even when every field matches.
        if (other == null || other::class != this::class) return false
        
        other as XamarinAndroidDeploymentArgs
        
        if (debug != other.debug) return false
        if (deviceName != other.deviceName) return false
        if (projectKind != other.projectKind) return false
        if (projectFilePath != other.projectFilePath) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Each field is folded in with the usual multiplier of 31. For example, debug true gives
        // 1231, and the next line turns that into 1231*31 = 38161 plus the device name's hash.
        __r = __r*31 + debug.hashCode()
        __r = __r*31 + deviceName.hashCode()
        __r = __r*31 + projectKind.hashCode()
        __r = __r*31 + projectFilePath.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamarinAndroidDeploymentArgs (")
        printer.indent {
            print("debug = "); debug.print(printer); println()
            print("deviceName = "); deviceName.print(printer); println()
            print("projectKind = "); projectKind.print(printer); println()
            print("projectFilePath = "); projectFilePath.print(printer); println()
        }
        printer.print(")")
    }
}
