/*
 * Carries the settings for an iOS deployment request: a target address and a user name, plus the
 * project kind and file path passed to DeploymentArgsBase. The companion marshaller writes the
 * address, the user, the kind's ordinal and the path in that order, and read consumes them in the
 * same order. A change to one side therefore needs the matching change on the other. equals,
 * hashCode and print cover exactly these four fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class XamarinIOSDeploymentArgs (
    val address: String,
    val user: String, 
    projectKind: com.jetbrains.rider.model.RunnableProjectKind, 
    projectFilePath: String
) : DeploymentArgsBase(projectKind, projectFilePath) {
    //companion
    
    companion object : IMarshaller<XamarinIOSDeploymentArgs> {
        override val _type: Class<XamarinIOSDeploymentArgs> = XamarinIOSDeploymentArgs::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinIOSDeploymentArgs  {
            val address = buffer.readString()
            val user = buffer.readString()
            // The kind is looked up by its written ordinal. Values outside the RunnableProjectKind
            // range throw, and reordering its constants silently remaps stored kinds.
            val projectKind = com.jetbrains.rider.model.RunnableProjectKind.values()[buffer.readInt()]
            val projectFilePath = buffer.readString()
            return XamarinIOSDeploymentArgs(address, user, projectKind, projectFilePath)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinIOSDeploymentArgs) {
            buffer.writeString(value.address)
            buffer.writeString(value.user)
            buffer.writeInt(value.projectKind.ordinal)
            buffer.writeString(value.projectFilePath)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This matches the exact class rather than doing a type check, which keeps equals
        // symmetric when subclasses are involved.
        if (other == null || other::class != this::class) return false
        
        other as XamarinIOSDeploymentArgs
        
        if (address != other.address) return false
        if (user != other.user) return false
        if (projectKind != other.projectKind) return false
        if (projectFilePath != other.projectFilePath) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The hash starts from zero, so after this line it equals address.hashCode(). Each later
        // field multiplies the running value by 31 before adding its own hash, which makes field
        // order matter.
        __r = __r*31 + address.hashCode()
        __r = __r*31 + user.hashCode()
        __r = __r*31 + projectKind.hashCode()
        __r = __r*31 + projectFilePath.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamarinIOSDeploymentArgs (")
        printer.indent {
            print("address = "); address.print(printer); println()
            print("user = "); user.print(printer); println()
            print("projectKind = "); projectKind.print(printer); println()
            print("projectFilePath = "); projectFilePath.print(printer); println()
        }
        printer.print(")")
    }
}
