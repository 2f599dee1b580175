/*
 * Holds a configuration and platform string pair and marshals it as two plain strings. Write emits
 * configuration first, and read must take them in that same order, or the two values would
 * silently swap. Equality and hashing are written out by hand over both fields, while copy and the
 * component functions come from the data class.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdConfigurationAndPlatform (
    val configuration: String,
    val platform: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdConfigurationAndPlatform> {
        override val _type: Class<RdConfigurationAndPlatform> = RdConfigurationAndPlatform::class.java
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdConfigurationAndPlatform {
            // The order matches write: configuration is read first, then platform.
            val configuration = buffer.readString()
            val platform = buffer.readString()
            return RdConfigurationAndPlatform(configuration, platform)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdConfigurationAndPlatform)  {
            buffer.writeString(value.configuration)
            buffer.writeString(value.platform)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdConfigurationAndPlatform
        
        if (configuration != other.configuration) return false
        // Both fields must match; identical values stored in swapped fields count as unequal.
        if (platform != other.platform) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + configuration.hashCode()
        // Each step multiplies the running total by 31 before adding, so the result is 31 times
        // the configuration hash plus the platform hash; with hashes 2 and 3 that gives 65, and
        // swapping them gives 96.
        __r = __r*31 + platform.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdConfigurationAndPlatform (")
        printer.indent {
            // Prints each field on its own indented line, between the parentheses printed before
            // and after this block.
            print("configuration = "); configuration.print(printer); println()
            print("platform = "); platform.print(printer); println()
        }
        printer.print(")")
    }
}
