/*
 * Wraps a list of completion items as one bindable entity for the rd protocol. write emits the
 * entity id, the item count and then each item through RefactoringCompletionItem's marshaller, and
 * read mirrors that sequence. For example, two items go out as the id, the int 2, then two
 * complete item records. The init block registers the list as a bindable child, so binding the
 * list also reaches its items.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RefactoringCompletionList (
    val items: List<RefactoringCompletionItem>
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<RefactoringCompletionList> {
        override val _type: Class<RefactoringCompletionList> = RefactoringCompletionList::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefactoringCompletionList  {
            val _id = RdId.read(buffer)
            // The list is sent as its length followed by the items
            val size = buffer.readInt()
            // A negative count stops reading here, before any allocation or item read.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            // The capacity is taken from the count, so the list is not resized while filling.
            val items = ArrayList<RefactoringCompletionItem>(size)
            // The range 1..size runs exactly size times, and for size 0 it is empty, giving an
            // empty list.
            for (i in 1..size) {
                items.add(RefactoringCompletionItem.read(ctx, buffer))
            }
            val res = RefactoringCompletionList(items).withId(_id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefactoringCompletionList)  {
            // Write order must stay id, count, items, matching read.
            value.rdid.write(buffer)
            buffer.writeInt(value.items.size)
            for (v in value.items) {
                RefactoringCompletionItem.write(ctx, buffer, v)
            }
        }


    }
    //initializer
    init {
        // The child is registered under the key "items", the same name print uses for the field.
        bindableChildren.add("items" to items)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RefactoringCompletionList (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
