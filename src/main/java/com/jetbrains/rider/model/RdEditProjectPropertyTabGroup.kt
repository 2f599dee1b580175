/*
 * Groups titled tabs for the project properties editor and marshals them for the protocol. Each
 * element is written with writePolymorphic, since the list is typed by the base
 * RdEditProjectPropertyTab and may hold subclasses such as the sections or table tab.
 * readPolymorphic uses what was written to rebuild the right subclass. The field order is id,
 * title, tab count, tabs, and read follows it exactly; the tabs list is registered as a bindable
 * child at construction.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditProjectPropertyTabGroup (
    val title: String,
    val tabs: List<RdEditProjectPropertyTab>
) : RdBindableBase()
{
    //companion
    
    companion object : IMarshaller<RdEditProjectPropertyTabGroup> {
        override val _type: Class<RdEditProjectPropertyTabGroup> = RdEditProjectPropertyTabGroup::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectPropertyTabGroup  {
            val id = RdId.read(buffer)
            val title = buffer.readString()
            val tabs = let {
                val _length = buffer.readInt()
                // A negative count stops the read with an exception rather than allocating a list.
                if (_length < 0) throw NullPointerException("Length of array is negative: $_length")
                val _result = ArrayList<RdEditProjectPropertyTab>(_length)
                for (_i in 0 until _length) {
                    // Each element is cast to the base tab type; a value of any other type fails
                    // here with a ClassCastException.
                    _result.add(ctx.serializers.readPolymorphic(ctx, buffer) as RdEditProjectPropertyTab)
                }
                _result
            }
            val res = RdEditProjectPropertyTabGroup(
            title,
            tabs
            )
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectPropertyTabGroup)  {
            value.rdid.write(buffer)
            // The title is written before the tabs, matching the order read expects.
            buffer.writeString(value.title)
            val tabs = value.tabs
            buffer.writeInt(tabs.size)
            tabs.forEach {
                ctx.serializers.writePolymorphic(ctx, buffer, it)
            }
            
        }
        
    }
    //initializer
    init {
        bindableChildren.add("tabs" to tabs)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditProjectPropertyTabGroup (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("tabs = "); tabs.print(printer); println()
        }
        printer.print(")")
    }
    
}
