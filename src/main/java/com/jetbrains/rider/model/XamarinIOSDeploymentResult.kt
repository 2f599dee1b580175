/*
 * Holds the outcome status of an iOS deployment, which is kept by DeploymentResultBase. The
 * companion marshaller converts it to and from a buffer as one integer. equals, hashCode and print
 * all depend on that single status.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class XamarinIOSDeploymentResult (
    status: com.jetbrains.rider.model.DeploymentResultStatus
) : DeploymentResultBase(status) {
    //companion
    
    companion object : IMarshaller<XamarinIOSDeploymentResult> {
        override val _type: Class<XamarinIOSDeploymentResult> = XamarinIOSDeploymentResult::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinIOSDeploymentResult  {
            // The integer is the DeploymentResultStatus ordinal written by write below. A value
            // past the last constant throws rather than mapping to any status.
            val status = com.jetbrains.rider.model.DeploymentResultStatus.values()[buffer.readInt()]
            return XamarinIOSDeploymentResult(status)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinIOSDeploymentResult) {
            buffer.writeInt(value.status.ordinal)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as XamarinIOSDeploymentResult
        
        if (status != other.status) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With one field and a zero seed, the hash is simply status.hashCode().
        __r = __r*31 + status.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamarinIOSDeploymentResult (")
        printer.indent {
            print("status = "); status.print(printer); println()
        }
        // The block is closed without a trailing newline, which leaves the caller to decide what
        // follows.
        printer.print(")")
    }
}
