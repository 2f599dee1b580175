/*
 * Defines a bindable tree node that carries a class name, an icon and a list of integers, together
 * with the marshaller that moves it over the protocol. read and write mirror each other field by
 * field: the entity id, the name, the icon written polymorphically, then a count followed by that
 * many ints. read puts the sent id back on the new node with withId. print lists the three fields
 * for debugging.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class PullUpTreeElementModel(
    val className: String,
    val icon: Icon,
    val children: List<Int>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<PullUpTreeElementModel> {
        override val _type: Class<PullUpTreeElementModel> = PullUpTreeElementModel::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PullUpTreeElementModel  {
            val _id = RdId.read(buffer)
            val className = buffer.readString()
            // The polymorphic read relies on the type information written by writePolymorphic to
            // choose the concrete Icon subtype, then casts the result to Icon.
            val icon = ctx.serializers.readPolymorphic(ctx, buffer) as Icon
            val childrenSize = buffer.readInt()
            // A negative count is rejected before any list is allocated.
            if (childrenSize < 0) throw NullPointerException("Length of array is negative: $childrenSize")
            val children = ArrayList<Int>(childrenSize)
            // The range 1..childrenSize is empty when the count is 0, which yields an empty list;
            // a count of 3 reads three ints in order.
            for (i in 1..childrenSize) children.add(buffer.readInt())
            val _res = PullUpTreeElementModel(className, icon, children)
            _res.withId(_id)
            return _res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PullUpTreeElementModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.className)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            // The size prefix tells read how many ints follow.
            buffer.writeInt(value.children.size)
            for (v in value.children) buffer.writeInt(v)
        }
        
        
    }
    //methods
    override fun print(printer: PrettyPrinter)  {
        printer.println("PullUpTreeElementModel (")
        printer.indent {
            print("className = "); className.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("children = "); children.print(printer); println()
        }
        printer.print(")")
    }
}
