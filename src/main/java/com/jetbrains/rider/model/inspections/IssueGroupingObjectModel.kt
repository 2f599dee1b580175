/*
 * Describes one grouping an issue can belong to, with a group name, a text and an optional icon,
 * held in a data class with value equality. The marshaller writes both strings and then the icon
 * behind a presence flag. The icon goes through the context's polymorphic serializers rather than
 * a fixed marshaller, so read depends on the same context setup.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class IssueGroupingObjectModel(
    val groupName: String,
    val text: String,
    val icon: Icon?
) : IPrintable {
    companion object : IMarshaller<IssueGroupingObjectModel> {
        override val _type: Class<IssueGroupingObjectModel> = IssueGroupingObjectModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IssueGroupingObjectModel {
            val groupName = buffer.readString()
            val text = buffer.readString()
            // A false flag leaves the icon null and reads nothing more; true hands the following
            // bytes to ctx.serializers to rebuild an Icon.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            return IssueGroupingObjectModel(groupName, text, icon)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IssueGroupingObjectModel) {
            buffer.writeString(value.groupName)
            buffer.writeString(value.text)
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
        }
    }

    /**
     * Prints the three fields as indented name = value lines.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("IssueGroupingObjectModel (")
        printer.indent {
            print("groupName = "); this@IssueGroupingObjectModel.groupName.print(printer); println()
            print("text = "); this@IssueGroupingObjectModel.text.print(printer); println()
            print("icon = "); this@IssueGroupingObjectModel.icon.print(printer); println()
        }
        printer.print(")")
    }
}
