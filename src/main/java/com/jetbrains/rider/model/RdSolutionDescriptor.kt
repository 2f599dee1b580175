/*
 * Describes a solution as a project-model item: it adds a state and a project count to the name
 * and location held by RdProjectModelItemDescriptor. The companion marshaller writes and reads
 * four fields in one fixed order: state ordinal, project count, name, then a polymorphic location.
 * equals, hashCode and print all cover the same four fields, so a new field must be added to each
 * of them and to both read and write.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdSolutionDescriptor (
    val state: RdSolutionState,
    val projectsCount: Int,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor (
    name,
    location
) {
    //companion
    
    companion object : IMarshaller<RdSolutionDescriptor> {
        override val _type: Class<RdSolutionDescriptor> = RdSolutionDescriptor::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSolutionDescriptor  {
            // The state travels as its enum ordinal and is looked up with values(). Reordering the
            // enum constants changes which state a given number decodes to, and an out-of-range
            // number throws an ArrayIndexOutOfBoundsException.
            val state = RdSolutionState.values()[buffer.readInt()]
            val projectsCount = buffer.readInt()
            val name = buffer.readString()
            // The location is read polymorphically, so the concrete location subtype is restored
            // rather than only the declared base type.
            val location = ctx.serializers.readPolymorphic<RdProjectModelItemLocation>(ctx, buffer)
            return RdSolutionDescriptor(state, projectsCount, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSolutionDescriptor)  {
            buffer.writeInt(value.state.ordinal)
            buffer.writeInt(value.projectsCount)
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes makes a subclass instance unequal to this class even when all
        // fields match. A null other gives a null class here, so the method returns false.
        if (other?.javaClass != javaClass) return false
        
        other as RdSolutionDescriptor
        
        if (state != other.state) return false
        if (projectsCount != other.projectsCount) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Starting at 0 makes the first step just the state's hash. Each later step multiplies by
        // 31 and adds the next field's hash, so with hashes 1, 2, 3, 4 the result is
        // ((1*31+2)*31+3)*31+4 = 31840. Int overflow wraps silently.
        var result = 0
        result = result*31 + state.hashCode()
        result = result*31 + projectsCount.hashCode()
        result = result*31 + name.hashCode()
        result = result*31 + location.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdSolutionDescriptor (")
        printer.indent {
            print("state = "); state.print(printer); println()
            print("projectsCount = "); projectsCount.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
