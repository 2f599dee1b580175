/*
 * Carries one node of a code structure tree as an immutable data class that refers to its children
 * by int rather than by nested nodes. The marshaller writes the fields in declaration order,
 * putting the size before the children list and a presence flag before the icon; read mirrors this
 * order. Because it is a data class, its equality and hash come from all six fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class CodeStructureTreeNode(
    val id: Int,
    val children: List<Int>,
    val navigable: Boolean,
    val offset: Int,
    val name: String,
    val icon: Icon?
) : IPrintable {
    companion object : IMarshaller<CodeStructureTreeNode> {
        override val _type: Class<CodeStructureTreeNode> = CodeStructureTreeNode::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStructureTreeNode {
            val id = buffer.readInt()
            // Children [3, 7] travel as 2, 3, 7; an empty list travels as a single 0.
            val children = List(buffer.readInt()) { buffer.readInt() }
            val navigable = buffer.readBoolean()
            val offset = buffer.readInt()
            val name = buffer.readString()
            // A false flag means no icon bytes follow; a true flag means a polymorphic Icon
            // follows, and ctx.serializers resolves its concrete type.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            return CodeStructureTreeNode(id, children, navigable, offset, name, icon)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStructureTreeNode) {
            buffer.writeInt(value.id)
            buffer.writeInt(value.children.size); for (e in value.children) { buffer.writeInt(e) }
            buffer.writeBoolean(value.navigable)
            buffer.writeInt(value.offset)
            buffer.writeString(value.name)
            // The flag must come before the icon so that read knows whether to decode one.
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CodeStructureTreeNode (")
        printer.indent {
            print("id = "); this@CodeStructureTreeNode.id.print(printer); println()
            print("children = "); this@CodeStructureTreeNode.children.print(printer); println()
            print("navigable = "); this@CodeStructureTreeNode.navigable.print(printer); println()
            print("offset = "); this@CodeStructureTreeNode.offset.print(printer); println()
            print("name = "); this@CodeStructureTreeNode.name.print(printer); println()
            print("icon = "); this@CodeStructureTreeNode.icon.print(printer); println()
        }
        printer.print(")")
    }
}
