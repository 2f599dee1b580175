/*
 * Holds a named session and its list of root nodes, and serializes it through its companion
 * marshaller as id, then name, then a count-prefixed list of nodes. The roots list itself is
 * registered as a single bindable child under the key roots.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class PullToolSessionModel (
    val sessionName: String,
    val roots: List<PullToolSessionNode>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<PullToolSessionModel> {
        override val _type: Class<PullToolSessionModel> = PullToolSessionModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PullToolSessionModel  {
            val id = RdId.read(buffer)
            val sessionName = buffer.readString()
            // roots are written as a length prefix followed by the nodes
            val size = buffer.readInt()
            // A negative count stops the read with an exception before any list is allocated. A
            // count of zero gives an empty list, because the range 1..0 is empty.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val roots = ArrayList<PullToolSessionNode>(size)
            // The loop runs size times. For example, a count of 3 reads three nodes in the order
            // write emitted them.
            for (i in 1..size) {
                roots.add(PullToolSessionNode.read(ctx, buffer))
            }
            return PullToolSessionModel(sessionName, roots).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PullToolSessionModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.sessionName)
            // Writing the size before the nodes is what tells read how many
            // PullToolSessionNode.read calls to make.
            buffer.writeInt(value.roots.size)
            for (v in value.roots) {
                PullToolSessionNode.write(ctx, buffer, v)
            }
        }
        
        
    }
    //init
    init {
        
        bindableChildren.add("roots" to roots)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("PullToolSessionModel (")
        printer.indent {
            print("sessionName = "); sessionName.print(printer); println()
            print("roots = "); roots.print(printer); println()
        }
        printer.print(")")
    }
}
