/*
 * Models a value with no fields. Read returns a new instance without touching the buffer, and
 * write emits nothing.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class PresentationModel : IPrintable {
    companion object : IMarshaller<PresentationModel> {
        override val _type: Class<PresentationModel> = PresentationModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PresentationModel {
            return PresentationModel()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PresentationModel) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("PresentationModel (")
        printer.print(")")
    }

    /**
     * Equality ignores identity, so any two instances are equal. hashCode uses the class name so
     * that equal instances share one hash.
     */
    override fun equals(other: Any?): Boolean = other is PresentationModel
    override fun hashCode(): Int = PresentationModel::class.java.name.hashCode()
}
