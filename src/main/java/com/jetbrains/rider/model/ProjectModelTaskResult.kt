/*
 * Immutable task outcome that travels as a result kind, an optional error message and optional
 * polymorphic content, and can print itself field by field. The companion marshaller writes and
 * reads the three fields in one fixed order, so read and write must change together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ProjectModelTaskResult(
    val result: ProjectModelTaskResultKind,
    val errorMessage: String?,
    val content: ProjectModelTaskResultContent?
) : IPrintable {
    companion object : IMarshaller<ProjectModelTaskResult> {
        override val _type: Class<ProjectModelTaskResult> = ProjectModelTaskResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProjectModelTaskResult {
            val result = ProjectModelTaskResultKind.values()[buffer.readInt()]
            val errorMessage = if (buffer.readBoolean()) buffer.readString() else null
            // Content is declared by its base type, so it goes through the polymorphic read of
            // ctx.serializers rather than a fixed marshaller.
            val content = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<ProjectModelTaskResultContent>(ctx, buffer) else null
            return ProjectModelTaskResult(result, errorMessage, content)
        }

        /**
         * A Complete result with no message and no content writes Int 1, then false, then false.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProjectModelTaskResult) {
            buffer.writeInt(value.result.ordinal)
            if (value.errorMessage == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.errorMessage) }
            if (value.content == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.content) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ProjectModelTaskResult (")
        // Inside the indent block the printer is the receiver, so bare print and println write to
        // it and the fields need the this@ qualifier.
        printer.indent {
            print("result = "); this@ProjectModelTaskResult.result.print(printer); println()
            print("errorMessage = "); this@ProjectModelTaskResult.errorMessage.print(printer); println()
            print("content = "); this@ProjectModelTaskResult.content.print(printer); println()
        }
        printer.print(")")
    }
}
