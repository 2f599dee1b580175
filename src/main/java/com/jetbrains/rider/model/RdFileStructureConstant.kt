/*
 * Holds a single selected index as an RdDataConstant and moves it over the wire as one Int. The
 * companion reads and writes only that Int, with no id and no other fields. Equality and hashing
 * depend on the index alone.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdFileStructureConstant (
    val selectedIndex: Int
) : RdDataConstant() {
    //companion
    
    companion object : IMarshaller<RdFileStructureConstant> {
        override val _type: Class<RdFileStructureConstant> = RdFileStructureConstant::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileStructureConstant  {
            val selectedIndex = buffer.readInt()
            return RdFileStructureConstant(selectedIndex)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileStructureConstant)  {
            buffer.writeInt(value.selectedIndex)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing javaClass means an instance of any subclass is never equal to this class, even
        // when the indexes match.
        if (other?.javaClass != javaClass) return false
        
        other as RdFileStructureConstant
        
        if (selectedIndex != other.selectedIndex) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Int.hashCode() returns the value itself, so for selectedIndex 7 the result is 0*31+7 =
        // 7.
        __r = __r*31 + selectedIndex.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFileStructureConstant (")
        printer.indent {
            // The index is printed inside the same "Name (" … ")" frame used by the other models.
            print("selectedIndex = "); selectedIndex.print(printer); println()
        }
        printer.print(")")
    }
}
