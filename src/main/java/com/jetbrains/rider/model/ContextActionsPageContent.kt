/*
 * Carries an options page whose content is a list of context actions, which is added to the
 * bindable children as a whole. On the wire, the page's rd id comes first, then an int count, then
 * each action in list order through ContextActionModel's own marshaller. read mirrors write step
 * for step.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ContextActionsPageContent (
    val actions : List<ContextActionModel>
) : OptionsPageContentBase() {
    //initializer
    init {
        // Adds the whole list under the single name actions rather than adding each element
        // separately.
        bindableChildren.add("actions" to actions)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ContextActionsPageContent (")
        printer.indent {
            print("actions = "); actions.print(printer); println()
        }
        printer.print(")")
    }
    
    @Suppress("UNCHECKED_CAST")
    companion object : IMarshaller<ContextActionsPageContent> {
        override val _type: Class<ContextActionsPageContent> = ContextActionsPageContent::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ContextActionsPageContent  {
            val id = RdId.read(buffer)
            // length-prefixed list of actions
            val size = buffer.readInt()
            // A negative count stops reading with an exception. A count of zero gives an empty
            // list.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val actions = ArrayList<ContextActionModel>(size)
            // 1..size runs size times, for example three reads for a count of 3, and none for 0.
            for (i in 1..size) {
                actions.add(ContextActionModel.read(ctx, buffer))
            }
            val res = ContextActionsPageContent(
                actions
            )
            // Gives the rebuilt page the id that write put before the count.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ContextActionsPageContent)  {
            value.rdid.write(buffer)
            // The count is taken from the list at write time, so it always matches the number of
            // actions written after it.
            buffer.writeInt(value.actions.size)
            for (v in value.actions) {
                ContextActionModel.write(ctx, buffer, v)
            }
        }
        
        
    }
}
