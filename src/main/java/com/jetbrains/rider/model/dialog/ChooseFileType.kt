/*
 * A value type with no fields: its marshaller reads no bytes and writes none, so the type alone
 * carries the meaning. All instances compare equal, and hashCode is taken from the class name to
 * stay consistent with that equality.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ChooseFileType : IPrintable {
    companion object : IMarshaller<ChooseFileType> {
        override val _type: Class<ChooseFileType> = ChooseFileType::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ChooseFileType {
            return ChooseFileType()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ChooseFileType) {
        }
    }

    /**
     * Prints only the type name and an empty pair of parentheses, since there are no fields to
     * show.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("ChooseFileType (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is ChooseFileType
    override fun hashCode(): Int = ChooseFileType::class.java.name.hashCode()
}
