/*
 * Describes a build target known only by its name. Equality and hashing depend on targetName
 * alone, and equality also requires the exact same class. The marshaller sends just the name
 * string, with no rd id, so read builds a fresh instance from that string.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CustomTarget (
    val targetName : String
) : BuildTargetBase() {
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing the runtime classes means that an instance of a subclass is never equal to a
        // plain CustomTarget, even when both have the same name.
        if (other == null || other::class != this::class) return false
        
        other as CustomTarget
        
        if (targetName != other.targetName) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With a single field, the result is simply targetName's hash, because 0 * 31 adds
        // nothing. This keeps hashCode consistent with equals.
        __r = __r*31 + targetName.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CustomTarget (")
        printer.indent {
            print("targetName = "); targetName.print(printer); println()
        }
        printer.print(")")
    }
    
    @Suppress("UNCHECKED_CAST")
    companion object : IMarshaller<CustomTarget> {
        override val _type: Class<CustomTarget> = CustomTarget::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomTarget  {
            // The name is the only field on the wire, and it is read in the same position that
            // write puts it.
            val targetName = buffer.readString()
            val res = CustomTarget(
                targetName
            )
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomTarget)  {
            buffer.writeString(value.targetName)
        }
        
        
    }
}
