/*
 * Wraps a list of Conflict values in a bindable model object and carries the marshaller that moves
 * it across the protocol. read and write mirror each other: RdId first, then an Int count, then
 * each Conflict in order through Conflict's own marshaller. init registers the list as a bindable
 * child, and print renders it indented.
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

class ConflictList (
    val list: List<Conflict>
) : RdBindableBase() {
    
    companion object : IMarshaller<ConflictList> {
        override val _type: Class<ConflictList> = ConflictList::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ConflictList  {
            // The id is read first because write emits rdid first; it is attached only after
            // construction, via withId.
            val id = RdId.read(buffer)
            val _list = let {
            val _size = buffer.readInt()
            // A negative count can only come from a malformed stream and stops reading; zero gives
            // an empty range and an empty list.
            if (_size < 0) throw NullPointerException("Length of array is negative: $_size")
            val _result:ArrayList<Conflict> = ArrayList<Conflict>(_size)
            for (index in 1.._size) {
                _result.add(Conflict.read(ctx, buffer))
            }
            _result
        }
            val res = ConflictList(
                list = _list
            )
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ConflictList)  {
            value.rdid.write(buffer)
            val _list = value.list
            run {
                buffer.writeInt(_list.size)
                _list.forEach{ _v0 -> 
                    Conflict.write(ctx, buffer, _v0)
                }
            }
        }
        
        
    }

    init {
        bindableChildren.add("list" to list)
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("ConflictList (")
        printer.indent {
            print("list = "); list.print(printer); println()
        }
        printer.print(")")
    }
}
