/*
 * A BulbTestState subtype without fields. Its marshaller writes zero bytes, and read returns a new
 * instance, so nothing is consumed from the buffer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class NotReadyTestState : BulbTestState {
    companion object : IMarshaller<NotReadyTestState> {
        override val _type: Class<NotReadyTestState>  = NotReadyTestState::class.java
    
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NotReadyTestState  {
            return NotReadyTestState()
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NotReadyTestState)  {
        }
        
    }
    
    constructor() : super(
    
    )
    /**
     * Two objects are equal exactly when both have this runtime class, since there are no fields
     * to compare.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as NotReadyTestState
        
        return true
    }
    /**
     * The constant 0 hash agrees with all instances being equal.
     */
    override fun hashCode(): Int {
        var __r = 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("NotReadyTestState (")
        printer.print(")")
    }
}
