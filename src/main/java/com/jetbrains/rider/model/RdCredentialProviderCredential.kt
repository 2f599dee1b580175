/*
 * Holds a username and an optional secure password and serializes them for transfer. The username
 * string goes first, then the password, which is written through writeNullable and read back
 * behind a boolean flag. Equality, hashing and printing all cover both fields, and a null password
 * is treated as a value of its own.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.impl.RdSecureString
import com.jetbrains.rider.framework.readSecureString
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.writeSecureString
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdCredentialProviderCredential (
    val username: String,
    val password: RdSecureString?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdCredentialProviderCredential> {
        override val _type: Class<RdCredentialProviderCredential> = RdCredentialProviderCredential::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCredentialProviderCredential  {
            // Must come first because write emits the username before the password, and swapping
            // these two reads would misparse the buffer.
            val username = buffer.readString()
            // a leading flag tells whether a password follows
            val password = if (buffer.readBoolean()) buffer.readSecureString() else null
            return RdCredentialProviderCredential(username, password)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCredentialProviderCredential)  {
            buffer.writeString(value.username)
            // writeNullable has to emit the presence flag that read checks, and it writes the
            // secure string only when the password is non-null.
            buffer.writeNullable(value.password) { buffer.writeSecureString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdCredentialProviderCredential
        
        if (username != other.username) return false
        // Compares passwords with RdSecureString's own equals, so two null passwords count as
        // equal.
        if (password != other.password) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        result = result*31 + username.hashCode()
        // A null password contributes 0, so with a username hash h the result in that case is
        // h*31.
        result = result*31 + if (password != null) password.hashCode() else 0
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCredentialProviderCredential (")
        printer.indent {
            print("username = "); username.print(printer); println()
            print("password = "); password.print(printer); println()
        }
        printer.print(")")
    }
}
