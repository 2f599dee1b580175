/*
 * Models a result with no fields. Write emits no bytes, read takes none and builds a new instance,
 * and print shows only the type name with empty parentheses.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdOperationResult : IPrintable {
    companion object : IMarshaller<RdOperationResult> {
        override val _type: Class<RdOperationResult> = RdOperationResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdOperationResult {
            return RdOperationResult()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOperationResult) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdOperationResult (")
        printer.print(")")
    }

    /**
     * Equality depends only on type, and the hash comes from the class name, so every instance
     * compares and hashes the same.
     */
    override fun equals(other: Any?): Boolean = other is RdOperationResult
    override fun hashCode(): Int = RdOperationResult::class.java.name.hashCode()
}
