/*
 * Wraps a LayerId as a data constant and puts nothing on the wire except that LayerId. The
 * companion marshaller hands both read and write straight to LayerId's own marshaller. Printing,
 * equality and hashing all rest on that one field.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Data Constant with a Layer id.
 */
class RdSelectedLayerConstant (
    val layerId: LayerId
) : RdDataConstant() {
    //companion
    companion object : IMarshaller<RdSelectedLayerConstant> {
        override val _type: Class<RdSelectedLayerConstant> = RdSelectedLayerConstant::class.java
        
        /**
         * Reads nothing but the LayerId, which mirrors write, since write emits nothing else.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSelectedLayerConstant = RdSelectedLayerConstant(
            LayerId.read(ctx, buffer)
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSelectedLayerConstant)  {
            LayerId.write(ctx, buffer, value.layerId)
        }
    }
    //methods
    override fun print(printer: PrettyPrinter) {
        printer.println("RdSelectedLayerConstant (")
        printer.indent {
            print("layerId = "); layerId.print(printer); println()
        }
        printer.print(")")
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class, so an instance of any other class, including another
        // data constant type, is never equal.
        if (other?.javaClass != javaClass) return false
        
        other as RdSelectedLayerConstant
        
        if (layerId != other.layerId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + layerId.hashCode()
        return __r
    }
}
