/*
 * Carries two integer ids, an inspection id and a project model id, and moves them through a byte
 * buffer with the companion marshaller. write puts inspectionId and then projectModelId as two
 * ints, and read takes them back in that same order, so the two methods must change together.
 * equals, hashCode and print use the same two fields.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RiderRunSingleInspectionArgs (
    val inspectionId: Int,
    val projectModelId: Int
) : IPrintable {
    
    companion object : IMarshaller<RiderRunSingleInspectionArgs> {
        override val _type: Class<RiderRunSingleInspectionArgs> = RiderRunSingleInspectionArgs::class.java
        
        
        /**
         * Reads exactly two ints. Both fields are plain Int, so if this order changed without the
         * same change in write, the two ids would be silently swapped.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderRunSingleInspectionArgs  {
            val inspectionId = buffer.readInt()
            val projectModelId = buffer.readInt()
            return RiderRunSingleInspectionArgs(inspectionId, projectModelId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderRunSingleInspectionArgs)  {
            buffer.writeInt(value.inspectionId)
            buffer.writeInt(value.projectModelId)
        }
        
        
    }
    //equals trivial
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RiderRunSingleInspectionArgs
        
        if (inspectionId != other.inspectionId) return false
        if (projectModelId != other.projectModelId) return false
        
        return true
    }
    //hash code trivial
    override fun hashCode(): Int  {
        // Folds the fields together with multiplier 31. An Int hashes to itself, so inspectionId 2
        // and projectModelId 5 give (0*31+2)*31+5 = 67.
        var __r = 0
        __r = __r*31 + inspectionId.hashCode()
        __r = __r*31 + projectModelId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RiderRunSingleInspectionArgs (")
        printer.indent {
            print("inspectionId = "); inspectionId.print(printer); println()
            print("projectModelId = "); projectModelId.print(printer); println()
        }
        printer.print(")")
    }
}
