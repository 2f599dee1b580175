/*
 * Wraps a list of grouping rules as a bindable node. Write emits the node's id, then the rule
 * count, then each rule through RdUsageGroupingRule's marshaller, and read consumes them in that
 * same order. The init block registers the list in bindableChildren under the key "items", so it
 * sits among the node's children.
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

class RdUsageGroupingRuleList(val items: List<RdUsageGroupingRule>) : RdBindableBase() {
    companion object : IMarshaller<RdUsageGroupingRuleList> {
        override val _type: Class<RdUsageGroupingRuleList> = RdUsageGroupingRuleList::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageGroupingRuleList  {
            // The id is read before the rules and reattached with withId once they are built, so
            // the new node keeps the identity written by the other side.
            val id = RdId.read(buffer)
            val len = buffer.readInt()
            // A negative count aborts decoding before any allocation; a count of zero gives an
            // empty list, since 1..0 runs no iterations.
            if (len < 0) throw NullPointerException("Length of array is negative: $len")
            val _items = ArrayList<RdUsageGroupingRule>(len)
            for (i in 1..len) {
                _items.add(RdUsageGroupingRule.read(ctx, buffer))
            }
            return RdUsageGroupingRuleList(_items).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageGroupingRuleList)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.items.size)
            for (rule in value.items) {
                RdUsageGroupingRule.write(ctx, buffer, rule)
            }
        }
        
        
    }
    //initializer
    init {
        bindableChildren.add("items" to items)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsageGroupingRuleList (")
        run {
            printer.indent {
                print("items = "); items.print(printer); println()
            }
        }
        printer.print(")")
    }
}
