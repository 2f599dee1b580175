/*
 * Represents a build target that carries no data of its own, so its marshaller writes nothing and
 * read just constructs a new instance. Equality depends only on the runtime class, and hashCode
 * always returns 0, which keeps every CleanTarget equal to every other and consistent with equals.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class CleanTarget : BuildTargetBase() {
    
    companion object : IMarshaller<CleanTarget> {
        
        
        override val _type: Class<CleanTarget> = CleanTarget::class.java
        
        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CleanTarget {
            
            return CleanTarget ()
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CleanTarget)  {
            //public property is empty
            
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes means a subclass instance is never equal to a CleanTarget.
        if (other == null || other::class != this::class) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CleanTarget (")
        printer.print(")")
    }
}
