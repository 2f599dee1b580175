/*
 * A TooltipModel subtype with no fields. Its marshaller writes nothing, and read just builds a
 * fresh instance without consuming anything from the buffer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class NotCalculatedTooltipModel : TooltipModel {
    companion object : IMarshaller<NotCalculatedTooltipModel> {
        override val _type: Class<NotCalculatedTooltipModel>  = NotCalculatedTooltipModel::class.java
    
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NotCalculatedTooltipModel  {
            return NotCalculatedTooltipModel()
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NotCalculatedTooltipModel)  {
        }
        
    }
    
    constructor() : super(
    
    )
    /**
     * Equality depends only on the exact runtime class, so any two instances compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as NotCalculatedTooltipModel
        
        return true
    }
    /**
     * Always returns 0, which is consistent with every instance being equal.
     */
    override fun hashCode(): Int {
        var __r = 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("NotCalculatedTooltipModel (")
        printer.print(")")
    }
}
