/*
 * A result type with no fields: its marshaller consumes and produces no bytes, so reading simply
 * creates a new instance.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ShowSeveritySelectionDialogResultModel : IPrintable {
    companion object : IMarshaller<ShowSeveritySelectionDialogResultModel> {
        override val _type: Class<ShowSeveritySelectionDialogResultModel> = ShowSeveritySelectionDialogResultModel::class.java

        /**
         * Nothing is read from the buffer, so the bytes that follow stay available to whatever
         * reads next.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ShowSeveritySelectionDialogResultModel {
            return ShowSeveritySelectionDialogResultModel()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ShowSeveritySelectionDialogResultModel) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ShowSeveritySelectionDialogResultModel (")
        printer.print(")")
    }

    /**
     * Every instance equals every other, and hashCode uses the class name so all instances hash
     * alike, as equals requires.
     */
    override fun equals(other: Any?): Boolean = other is ShowSeveritySelectionDialogResultModel
    override fun hashCode(): Int = ShowSeveritySelectionDialogResultModel::class.java.name.hashCode()
}
