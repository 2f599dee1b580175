/*
 * Holds an integer id and a name, serialized as one int followed by one string. The companion's
 * read and write must keep that order. Equality, hashing and printing cover both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdRenameItemData (
    val id: Int,
    val name: String
) : IPrintable {
    override fun print(printer: PrettyPrinter) {
        printer.println("RdRenameItemData (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
    //companion
    companion object : IMarshaller<RdRenameItemData> {
        override val _type: Class<RdRenameItemData> = RdRenameItemData::class.java
        
        /**
         * Kotlin evaluates constructor arguments left to right, so the int is read before the
         * string, which matches write.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRenameItemData = RdRenameItemData(
            buffer.readInt(),
            buffer.readString()
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRenameItemData)  {
            buffer.writeInt(value.id)
            buffer.writeString(value.name)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so only another RdRenameItemData can be equal.
        if (other?.javaClass != javaClass) return false
        
        other as RdRenameItemData
        
        if (id != other.id) return false
        if (name != other.name) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // For example, with id 3 and a name hash of h, the result is (0*31+3)*31+h = 93+h.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + name.hashCode()
        return __r
    }
}
