/*
 * Models a response with no fields. Its marshaller writes nothing and reads back a fresh instance,
 * and any two instances compare equal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class MakeWritableResponse : IPrintable {
    companion object : IMarshaller<MakeWritableResponse> {
        override val _type: Class<MakeWritableResponse> = MakeWritableResponse::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeWritableResponse {
            return MakeWritableResponse()
        }

        /**
         * Writes no bytes, which matches read consuming none from the buffer.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeWritableResponse) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("MakeWritableResponse (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is MakeWritableResponse
    /**
     * Hashes the class name, so every instance gets the same hash. This agrees with equals, which
     * treats any two instances as equal.
     */
    override fun hashCode(): Int = MakeWritableResponse::class.java.name.hashCode()
}
