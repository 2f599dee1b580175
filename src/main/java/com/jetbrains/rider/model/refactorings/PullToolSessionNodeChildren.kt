/*
 * Holds an ordered list of pull-tool session nodes and moves it across the wire as one bindable
 * object. Each element is written polymorphically, so it may be any PullToolSessionBaseNode
 * subtype, including PullToolSessionNode. Because that node carries its own children, a tree of
 * any depth can be sent.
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

class PullToolSessionNodeChildren (
    val data: List<PullToolSessionBaseNode>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<PullToolSessionNodeChildren> {
        override val _type: Class<PullToolSessionNodeChildren> = PullToolSessionNodeChildren::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PullToolSessionNodeChildren {
            val _id = RdId.read(buffer)
            // length-prefixed list of polymorphic nodes
            val dataSize = buffer.readInt()
            // A negative count stops the read with an exception; a count of zero gives an empty,
            // valid list.
            if (dataSize < 0) throw NullPointerException("Length of array is negative: $dataSize")
            val data = ArrayList<PullToolSessionBaseNode>(dataSize)
            // The concrete type is read for each element, so the subtype that write recorded comes
            // back, not just the base node.
            repeat(dataSize) { data.add(ctx.serializers.readPolymorphic<PullToolSessionBaseNode>(ctx, buffer)) }
            return PullToolSessionNodeChildren(data).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PullToolSessionNodeChildren)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.data.size)
            for (v in value.data) ctx.serializers.writePolymorphic(ctx, buffer, v)
        }
        
        
    }
    //initializer
    init {
        // Adds the data list under the name "data" to the bindable parts, in the initializer, so
        // the list is registered as soon as the object is made.
        bindableChildren.add("data" to data)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("PullToolSessionNodeChildren (")
        printer.indent {
            print("data = "); data.print(printer); println()
        }
        printer.print(")")
    }
}
