/*
 * A field-less printable value: write emits nothing, and read consumes nothing and returns a new
 * instance.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class InlineParameterParameterModel : IPrintable {
    companion object : IMarshaller<InlineParameterParameterModel> {
        override val _type: Class<InlineParameterParameterModel> = InlineParameterParameterModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InlineParameterParameterModel {
            return InlineParameterParameterModel()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InlineParameterParameterModel) {
        }
    }

    /**
     * Prints only the header and the closing parenthesis, because there are no fields.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("InlineParameterParameterModel (")
        printer.print(")")
    }

    /**
     * Every instance equals every other, since there is no state to compare; hashCode below agrees
     * by hashing the class name.
     */
    override fun equals(other: Any?): Boolean = other is InlineParameterParameterModel
    override fun hashCode(): Int = InlineParameterParameterModel::class.java.name.hashCode()
}
