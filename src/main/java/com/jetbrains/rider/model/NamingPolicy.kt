/*
 * Holds a primary naming rule, a list of extra rules and an inspection flag. Its marshaller writes
 * them in a fixed order: RdId, rule, an Int count of extraRules, each extra rule, then the
 * Boolean. read consumes exactly that order and reattaches the id with withId, so read and write
 * must change together. print shows all three fields indented.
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

class NamingPolicy (
    val rule: NamingRule,
    val extraRules: List<NamingRule>,
    val enableInspection: Boolean
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<NamingPolicy> {
        override val _type: Class<NamingPolicy> = NamingPolicy::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NamingPolicy {
            val id = RdId.read(buffer)
            val rule = NamingRule.read(ctx, buffer)
            val size = buffer.readInt()
            // A negative count throws before the list is allocated. A count of 0 skips the loop,
            // because 1..0 is empty, and leaves extraRules empty.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val extraRules = ArrayList<NamingRule>(size)
            for (i in 1..size) {
                extraRules.add(NamingRule.read(ctx, buffer))
            }
            // The flag follows all the extra rules, so a wrong count would shift this read onto
            // rule data.
            val enableInspection = buffer.readBoolean()
            return NamingPolicy(rule, extraRules, enableInspection).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamingPolicy) {
            value.rdid.write(buffer)
            NamingRule.write(ctx, buffer, value.rule)
            buffer.writeInt(value.extraRules.size)
            for (v in value.extraRules) {
                NamingRule.write(ctx, buffer, v)
            }
            // Written last to match the order in which read expects it.
            buffer.writeBoolean(value.enableInspection)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("NamingPolicy (")
        printer.indent {
            print("rule = "); rule.print(printer); println()
            print("extraRules = "); extraRules.print(printer); println()
            print("enableInspection = "); enableInspection.print(printer); println()
        }
        printer.print(")")
    }
}
