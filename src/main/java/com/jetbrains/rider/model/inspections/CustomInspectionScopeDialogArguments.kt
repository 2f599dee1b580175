package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CustomInspectionScopeDialogArguments : IPrintable {
    companion object : IMarshaller<CustomInspectionScopeDialogArguments> {
        override val _type: Class<CustomInspectionScopeDialogArguments> = CustomInspectionScopeDialogArguments::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomInspectionScopeDialogArguments {
            return CustomInspectionScopeDialogArguments()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomInspectionScopeDialogArguments) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CustomInspectionScopeDialogArguments (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is CustomInspectionScopeDialogArguments
    override fun hashCode(): Int = CustomInspectionScopeDialogArguments::class.java.name.hashCode()
}
