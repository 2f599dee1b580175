/*
 * Wraps one ProfileDescriptor as a SilentProfileResult. On the wire the object is nothing but that
 * descriptor's own encoding, and equality and hashing both delegate to it.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class SelectedSilentProfile  (
    val profile: ProfileDescriptor
) : SilentProfileResult()  {
    //companion
    
    companion object : IMarshaller<SelectedSilentProfile> {
        override val _type: Class<SelectedSilentProfile> = SelectedSilentProfile::class.java
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SelectedSilentProfile {
            // No tag or length precedes the descriptor, so the reader must already know that a
            // SelectedSilentProfile comes next.
            val profile = ProfileDescriptor.read(ctx, buffer)
            return SelectedSilentProfile(profile)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectedSilentProfile)  {
            ProfileDescriptor.write(ctx, buffer, value.profile)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Objects of any other class, subclasses included, never compare equal.
        if (other?.javaClass != javaClass) return false
        
        other as SelectedSilentProfile
        
        if (profile != other.profile) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        // With result at 0, the hash equals profile.hashCode().
        result = result * 31 + profile.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SelectedSilentProfile (")
        printer.indent {
            print("profile = "); profile.print(printer); println()
        }
        printer.print(")")
    }
}
