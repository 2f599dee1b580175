/*
 * A value type wrapping one integer that identifies a layer, with a marshaller that reads and
 * writes exactly that integer. Equality and hash depend only on that integer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class LayerId (
    val id: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<LayerId> {
        override val _type: Class<LayerId> = LayerId::class.java
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LayerId  {
            // The integer is the whole payload, so read and write stay symmetric with a single int
            // each.
            val id = buffer.readInt()
            return LayerId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LayerId)  {
            buffer.writeInt(value.id)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, not just any object that has an id.
        if (other?.javaClass != javaClass) return false
        
        other as LayerId
        
        if (id != other.id) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        // Starting from 0 makes the hash equal to id.hashCode(), which for an Int is the value
        // itself, so LayerId(7) hashes to 7.
        result = result * 31 + id.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // For LayerId(7) this prints "LayerId (", an indented "id = 7", then ")".
        printer.println("LayerId (")
        printer.indent {
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
}
