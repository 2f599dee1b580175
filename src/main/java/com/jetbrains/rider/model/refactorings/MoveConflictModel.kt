/*
 * Describes a move conflict entry as immutable text, an optional icon and an int parentId,
 * serialized in that order without an RdId. As a data class, it compares and hashes on all three
 * fields.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class MoveConflictModel(
    val text: String,
    val icon: Icon?,
    val parentId: Int
) : IPrintable {
    companion object : IMarshaller<MoveConflictModel> {
        override val _type: Class<MoveConflictModel> = MoveConflictModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MoveConflictModel {
            val text = buffer.readString()
            // The presence flag comes first: false gives null with nothing more read, and true
            // reads a polymorphic Icon. Either way, parentId is read next.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            val parentId = buffer.readInt()
            return MoveConflictModel(text, icon, parentId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MoveConflictModel) {
            buffer.writeString(value.text)
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
            // parentId goes last, so it must stay after the icon block for read to find it.
            buffer.writeInt(value.parentId)
        }
    }

    /**
     * Prints the three fields one per indented line.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("MoveConflictModel (")
        printer.indent {
            print("text = "); this@MoveConflictModel.text.print(printer); println()
            print("icon = "); this@MoveConflictModel.icon.print(printer); println()
            print("parentId = "); this@MoveConflictModel.parentId.print(printer); println()
        }
        printer.print(")")
    }
}
