/*
 * Pairs a file number with the code structure nodes that belong to it. The companion marshaller
 * writes the file int first, followed by the node list, and each node is delegated to
 * CodeStructureTreeNode's own read and write. print shows both fields indented.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class CodeStructureTreeNodesList (
    val forFile: Int,
    val treeNodes: List<CodeStructureTreeNode>
        ) : IPrintable {
    //companion
    
    companion object : IMarshaller<CodeStructureTreeNodesList> {
        override val _type: Class<CodeStructureTreeNodesList> = CodeStructureTreeNodesList::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStructureTreeNodesList  {
            val forFile = buffer.readInt()
            // list is written as its size followed by the elements
            val size = buffer.readInt()
            // A negative size is rejected before the list is allocated, because ArrayList would
            // throw on a negative capacity anyway. A size of zero passes this check and yields an
            // empty list.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val treeNodes = ArrayList<CodeStructureTreeNode>(size)
            // The range 1..size runs exactly size times and is empty when size is 0. For example,
            // a size of 3 reads three nodes, in the same order that write emitted them.
            for (i in 1..size) {
                treeNodes.add(CodeStructureTreeNode.read(ctx, buffer))
            }
            return CodeStructureTreeNodesList(forFile, treeNodes)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStructureTreeNodesList)  {
            buffer.writeInt(value.forFile)
            buffer.writeInt(value.treeNodes.size)
            for (v in value.treeNodes) {
                CodeStructureTreeNode.write(ctx, buffer, v)
            }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStructureTreeNodesList (")
        printer.indent {
            print("forFile = "); forFile.print(printer); println()
            print("treeNodes = "); treeNodes.print(printer); println()
        }
        printer.print(")")
    }
}
