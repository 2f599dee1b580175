/*
 * Represents a project-model item location that carries no fields. Its marshaller therefore writes
 * nothing, and read builds a fresh instance without touching the buffer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class RdNameLocation () : RdProjectModelItemLocation()  {
    companion object : IMarshaller<RdNameLocation> {
        override val _type: Class<RdNameLocation> = RdNameLocation::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNameLocation {
            return RdNameLocation(
            )
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNameLocation) {
        }
    }
    /**
     * Any two instances of this exact class are equal, which matches hashCode's constant zero. An
     * instance of a subclass is unequal, because the javaClass check is exact.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RdNameLocation

        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNameLocation (")
        printer.print(")")
    }
}
