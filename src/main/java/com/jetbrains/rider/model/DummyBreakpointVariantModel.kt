/*
 * A breakpoint variant with no data, so it takes up zero bytes on the wire. Equality and hashing
 * treat every instance as the same value. Printing gives only an empty pair of brackets.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class DummyBreakpointVariantModel : BreakpointVariantModelBase() {
    
    companion object : IMarshaller<DummyBreakpointVariantModel> {
        override val _type: Class<DummyBreakpointVariantModel> = DummyBreakpointVariantModel::class.java
        
        /**
         * Reads nothing from the buffer, to mirror the empty write, and returns a new instance.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DummyBreakpointVariantModel  {
            return DummyBreakpointVariantModel()
        }
        
        // Carries no data, so nothing is written
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DummyBreakpointVariantModel)  {
        }
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass instead of using `is` makes subclasses compare unequal.
        if (other?.javaClass != javaClass) return false
        
        other as DummyBreakpointVariantModel
        
        // There are no fields to compare, so any two instances of this exact class are equal.
        return true
    }
    
    override fun hashCode(): Int {
        // A constant hash keeps hashCode consistent with equals, which treats every instance as
        // equal.
        return 0
    }
    
    override fun print(printer: PrettyPrinter) {
        printer.println("DummyBreakpointVariantModel (")
        printer.print(")")
    }
}
