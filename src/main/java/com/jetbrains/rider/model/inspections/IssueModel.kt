/*
 * Holds one issue: an index, a text, an optional icon and the list of groupings it belongs to.
 * write sends the index, the text, a flagged polymorphic icon, and then the groups as a count
 * followed by each IssueGroupingObjectModel. read consumes them in the same sequence and rebuilds
 * an immutable data class.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class IssueModel(
    val index: Int,
    val text: String,
    val icon: Icon?,
    val groups: List<IssueGroupingObjectModel>
) : IPrintable {
    companion object : IMarshaller<IssueModel> {
        override val _type: Class<IssueModel> = IssueModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IssueModel {
            val index = buffer.readInt()
            val text = buffer.readString()
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            // Reads the count first, then that many groupings in order; a count of 0 yields an
            // empty list, and a count of 2 reads exactly two nested groupings.
            val groups = List(buffer.readInt()) { IssueGroupingObjectModel.read(ctx, buffer) }
            return IssueModel(index, text, icon, groups)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IssueModel) {
            buffer.writeInt(value.index)
            buffer.writeString(value.text)
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
            // The size must be written before the elements, because read sizes the list from it
            // before decoding any grouping.
            buffer.writeInt(value.groups.size); for (e in value.groups) { IssueGroupingObjectModel.write(ctx, buffer, e) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("IssueModel (")
        printer.indent {
            print("index = "); this@IssueModel.index.print(printer); println()
            print("text = "); this@IssueModel.text.print(printer); println()
            print("icon = "); this@IssueModel.icon.print(printer); println()
            print("groups = "); this@IssueModel.groups.print(printer); println()
        }
        printer.print(")")
    }
}
