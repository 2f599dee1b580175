/*
 * Defines a concrete build target with no fields. Its marshaller writes nothing, and read simply
 * builds a new instance. Equality depends only on the exact class, and the hash is a constant.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class BuildTarget : BuildTargetBase() {
    //companion
    
    companion object : IMarshaller<BuildTarget> {
        override val _type: Class<BuildTarget> = BuildTarget::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildTarget  {
            return BuildTarget()
        }
        
        /**
         * Nothing is written, which matches read consuming no bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildTarget)  {
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass makes any subclass instance unequal.
        if (other?.javaClass != javaClass) return false
        
        other as BuildTarget
        
        // With no fields to compare, any two BuildTarget instances are equal.
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // A constant 0 keeps hashCode consistent with equals, which treats all instances as equal.
        var __r = 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BuildTarget (")
        printer.print(")")
    }
}
