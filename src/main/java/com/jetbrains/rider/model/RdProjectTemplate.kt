/*
 * Describes one project template and moves it across the wire. The companion marshaller writes the
 * id, the default name, the many-projects flag and then a count-prefixed list of string pairs, and
 * read consumes them in exactly that order, so both methods must change together. Equality,
 * hashing and pretty printing all cover the same four fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdProjectTemplate (
    val id: String,
    val defaultName: String,
    val hasManyProjects: Boolean,
    val diagnostic: List<RdStringPair>
) : RdProjectTemplateContent() {
    /**
     * Static marshaller. Its field order is the wire contract, and it hands each list element to
     * RdStringPair's own read and write.
     */
    companion object : IMarshaller<RdProjectTemplate> {
        override val _type: Class<RdProjectTemplate> = RdProjectTemplate::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplate  {
            val id = buffer.readString()
            val defaultName = buffer.readString()
            val hasManyProjects = buffer.readBoolean()
            val diagnosticSize = buffer.readInt()
            // A negative count is rejected before the list is allocated, so a corrupt prefix never
            // sizes the list.
            if (diagnosticSize < 0) throw NullPointerException("Length of array is negative: $diagnosticSize")
            val diagnostic = ArrayList<RdStringPair>(diagnosticSize)
            // The inclusive range runs diagnosticSize times; for a count of zero it runs no times
            // and the result is an empty list.
            for (i in 1..diagnosticSize) {
                diagnostic.add(RdStringPair.read(ctx, buffer))
            }
            return RdProjectTemplate(id, defaultName, hasManyProjects, diagnostic)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplate)  {
            buffer.writeString(value.id)
            buffer.writeString(value.defaultName)
            buffer.writeBoolean(value.hasManyProjects)
            buffer.writeInt(value.diagnostic.size)
            for (v in value.diagnostic) {
                RdStringPair.write(ctx, buffer, v)
            }
        }


    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because runtime classes are compared, an instance of a subclass is never equal to this
        // one, even when every field matches.
        if (other?.javaClass != javaClass) return false

        other as RdProjectTemplate

        if (id != other.id) return false
        if (defaultName != other.defaultName) return false
        if (hasManyProjects != other.hasManyProjects) return false
        if (diagnostic != other.diagnostic) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Folds the field hashes in declaration order with multiplier 31; for example, hashes 1,
        // 2, 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + defaultName.hashCode()
        __r = __r*31 + hasManyProjects.hashCode()
        __r = __r*31 + diagnostic.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectTemplate (")
        printer.indent {
            +"id = "; id.print(printer); println()
            +"defaultName = "; defaultName.print(printer); println()
            +"hasManyProjects = "; hasManyProjects.print(printer); println()
            +"diagnostic = "; diagnostic.print(printer); println()
        }
        printer.print(")")
    }
}
