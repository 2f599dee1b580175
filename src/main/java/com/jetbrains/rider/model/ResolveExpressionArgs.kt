/*
 * Bundles a document id, an offset and two permission flags. Its companion marshaller lays them
 * out in a fixed order: the nested EditableEntityId first, then the offset int, then the two
 * booleans. Read must consume fields in exactly the order write emits them, because the buffer
 * holds no field names. Equality compares all four fields, and hashCode folds them together with a
 * multiplier of 31.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ResolveExpressionArgs (
        val documentId: EditableEntityId,
        val offset: Int,
        val sideEffectsAllowed: Boolean,
        val evaluationOfMethodsAllowed: Boolean
) : IPrintable {

    companion object : IMarshaller<ResolveExpressionArgs> {
        override val _type: Class<ResolveExpressionArgs> = ResolveExpressionArgs::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveExpressionArgs {
            // The document id is handed to EditableEntityId's own marshaller, so that type decides
            // its encoding and length.
            val documentId = EditableEntityId.read(ctx, buffer)
            val offset = buffer.readInt()
            // Both flags are booleans, so swapping their read order would still parse but would
            // silently exchange their meanings.
            val sideEffectsAllowed = buffer.readBoolean()
            val evaluationOfMethodsAllowed = buffer.readBoolean()
            return ResolveExpressionArgs(documentId, offset, sideEffectsAllowed, evaluationOfMethodsAllowed)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveExpressionArgs)  {
                EditableEntityId.write(ctx, buffer, value.documentId)
                buffer.writeInt(value.offset)
                buffer.writeBoolean(value.sideEffectsAllowed)
                buffer.writeBoolean(value.evaluationOfMethodsAllowed)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ResolveExpressionArgs

        if (documentId != other.documentId) return false
        if (offset != other.offset) return false
        if (sideEffectsAllowed != other.sideEffectsAllowed) return false
        if (evaluationOfMethodsAllowed != other.evaluationOfMethodsAllowed) return false

        return true
    }
    override fun hashCode(): Int {
        var result = 0
        // Each step multiplies the running value by 31 before it adds the next field's hash, so
        // fields in different positions weigh differently. If every field hash were 1, the result
        // would be 1, then 32, then 993, and finally 30784.
        result = result * 31 + documentId.hashCode()
        result = result * 31 + offset.hashCode()
        result = result * 31 + sideEffectsAllowed.hashCode()
        result = result * 31 + evaluationOfMethodsAllowed.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("ResolveExpressionArgs (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("sideEffectsAllowed = "); sideEffectsAllowed.print(printer); println()
            print("evaluationOfMethodsAllowed = "); evaluationOfMethodsAllowed.print(printer); println()
        }
        printer.print(")")
    }
}
