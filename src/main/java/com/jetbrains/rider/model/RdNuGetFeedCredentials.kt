/*
 * Holds a user name and a password for a feed and can print itself for debugging. When marshalled,
 * the password goes through the framework's secure-string read and write rather than the plain
 * string calls.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readSecureString
import com.jetbrains.rider.framework.writeSecureString
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.impl.RdSecureString
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The password is an RdSecureString rather than a String, matching the type that readSecureString
 * returns.
 */
data class RdNuGetFeedCredentials (
    val user: String,
    val password: RdSecureString
) : IPrintable {
    
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetFeedCredentials (")
        printer.indent {
            print("user = "); user.print(printer); println()
            print("password = "); password.print(printer); println()
        }
        printer.print(")")
    }
    
    
    companion object : IMarshaller<RdNuGetFeedCredentials> {
        override val _type: Class<RdNuGetFeedCredentials> = RdNuGetFeedCredentials::class.java
        
        /**
         * The user string comes first and the secure password second, mirroring write; both sides
         * must keep this order.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFeedCredentials  {
            val user = buffer.readString()
            val password = buffer.readSecureString()
            return RdNuGetFeedCredentials(user, password)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFeedCredentials)  {
            buffer.writeString(value.user)
            buffer.writeSecureString(value.password)
        }
        
        
    }
}
