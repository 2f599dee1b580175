/*
 * A result value with no fields: its marshaller writes no bytes, and read builds a new instance
 * without consuming any, so every instance is interchangeable.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CSharpNullCheckingValidationResult : IPrintable {
    companion object : IMarshaller<CSharpNullCheckingValidationResult> {
        override val _type: Class<CSharpNullCheckingValidationResult> = CSharpNullCheckingValidationResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CSharpNullCheckingValidationResult {
            return CSharpNullCheckingValidationResult()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CSharpNullCheckingValidationResult) {
        }
    }

    /**
     * Prints the header line and a closing parenthesis with nothing between them.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("CSharpNullCheckingValidationResult (")
        printer.print(")")
    }

    /**
     * Any two instances are equal, and hashCode is taken from the class name so that equal
     * instances share one hash.
     */
    override fun equals(other: Any?): Boolean = other is CSharpNullCheckingValidationResult
    override fun hashCode(): Int = CSharpNullCheckingValidationResult::class.java.name.hashCode()
}
