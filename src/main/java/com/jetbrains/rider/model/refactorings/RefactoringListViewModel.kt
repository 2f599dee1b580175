/*
 * A bindable value holding a list of refactoring completion items and a checked flag; the
 * companion marshals it. On the wire it is its `RdId`, then an item count, then each item, then
 * the flag. For example, two items and `isChecked = true` are written as the id, the int 2, item
 * one, item two and `true`.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.model.uiautomation.RefactoringCompletionItem
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RefactoringListViewModel (
    val items: List<RefactoringCompletionItem>,
    val isChecked: Boolean
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RefactoringListViewModel> {
        override val _type: Class<RefactoringListViewModel> = RefactoringListViewModel::class.java
        
        /**
         * Reads fields in exactly the order `write` emits them: id, count, items, flag. Any change
         * on one side must be made on the other.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefactoringListViewModel  {
            val _id = RdId.read(buffer)
            // length-prefixed list of items
            val length = buffer.readInt()
            // A negative count stops the read before any list is allocated. A count of zero gives
            // an empty list, because `1..0` is an empty range and the loop body never runs.
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            val items = ArrayList<RefactoringCompletionItem>(length)
            for (i in 1..length) {
                items.add(RefactoringCompletionItem.read(ctx, buffer))
            }
            val isChecked = buffer.readBoolean()
            // `withId` attaches the id read from the buffer, so the rebuilt object has the same
            // `RdId` as the one that was written.
            return RefactoringListViewModel(items, isChecked).withId(_id)
        }
        
        /**
         * Writes the object's own id first, then the list size so the reader knows how many items
         * follow, then the items in list order and finally the flag.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefactoringListViewModel)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.items.size)
            for (item in value.items) {
                RefactoringCompletionItem.write(ctx, buffer, item)
            }
            buffer.writeBoolean(value.isChecked)
        }
        
    }
    //initializer
    init {
        // The item list is registered as a bindable child under the name `items`. `isChecked` is
        // not registered, because it is a plain `Boolean`.
        bindableChildren.add("items" to items)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Same layout as the other models: a header line, one indented line per field, and a
        // closing parenthesis with no newline.
        printer.println("RefactoringListViewModel (")
        printer.indent {
            print("items = "); items.print(printer); println()
            print("isChecked = "); isChecked.print(printer); println()
        }
        printer.print(")")
    }
}
