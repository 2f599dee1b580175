package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class PopupActionModel : IPrintable {
    companion object : IMarshaller<PopupActionModel> {
        override val _type: Class<PopupActionModel> = PopupActionModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PopupActionModel {
            return PopupActionModel()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PopupActionModel) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("PopupActionModel (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is PopupActionModel
    override fun hashCode(): Int = PopupActionModel::class.java.name.hashCode()
}
