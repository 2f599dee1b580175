/*
 * Holds the outcome status of an Android deployment, which is kept by DeploymentResultBase. The
 * companion marshaller converts it to and from a buffer as a single integer. equals, hashCode and
 * print each look only at that status.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class XamarinAndroidDeploymentResult (
    status: com.jetbrains.rider.model.DeploymentResultStatus
) : DeploymentResultBase(status) {
    //companion
    
    companion object : IMarshaller<XamarinAndroidDeploymentResult> {
        override val _type: Class<XamarinAndroidDeploymentResult> = XamarinAndroidDeploymentResult::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinAndroidDeploymentResult  {
            // The status is decoded by ordinal index, so the writer and reader must share the same
            // DeploymentResultStatus constant order. An unknown index throws instead of producing
            // a default.
            val status = com.jetbrains.rider.model.DeploymentResultStatus.values()[buffer.readInt()]
            return XamarinAndroidDeploymentResult(status)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinAndroidDeploymentResult) {
            buffer.writeInt(value.status.ordinal)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This requires the exact same runtime class, so this result never equals another
        // DeploymentResultBase subtype that has the same status.
        if (other == null || other::class != this::class) return false
        
        other as XamarinAndroidDeploymentResult
        
        if (status != other.status) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + status.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamarinAndroidDeploymentResult (")
        printer.indent {
            print("status = "); status.print(printer); println()
        }
        printer.print(")")
    }
}
