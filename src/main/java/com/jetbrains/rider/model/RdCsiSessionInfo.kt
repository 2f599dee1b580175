/*
 * Field-less session descriptor: marshalling moves no bytes, read returns a new instance, and all
 * instances compare equal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdCsiSessionInfo : IPrintable {
    companion object : IMarshaller<RdCsiSessionInfo> {
        override val _type: Class<RdCsiSessionInfo> = RdCsiSessionInfo::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCsiSessionInfo {
            return RdCsiSessionInfo()
        }

        /**
         * Nothing is written, so read consumes nothing either, and the fields that follow stay
         * aligned.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCsiSessionInfo) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdCsiSessionInfo (")
        printer.print(")")
    }

    /**
     * Equality needs only the type; hashCode is fixed to the hash of the class name, so equal
     * objects share it.
     */
    override fun equals(other: Any?): Boolean = other is RdCsiSessionInfo
    override fun hashCode(): Int = RdCsiSessionInfo::class.java.name.hashCode()
}
