/*
 * Defines one named column whose size is an RdUnitSize. The companion marshaller stores the RdId,
 * the name as a string and the size through RdUnitSize's own marshaller, then reads them back in
 * that order.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Extends RdBindableBase directly, unlike the controls in this package, so it has no enabled, id
 * or visibility properties.
 */
class BeColumnDefinition (
    val columnName: String,
    val size: RdUnitSize
) : RdBindableBase() {
    
    //companion
    
    companion object : IMarshaller<BeColumnDefinition> {
        override val _type: Class<BeColumnDefinition> = BeColumnDefinition::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeColumnDefinition  {
            val _id = RdId.read(buffer)
            val columnName = buffer.readString()
            val size = RdUnitSize.read(ctx, buffer)
            return BeColumnDefinition(columnName,size).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeColumnDefinition)  {
            value.rdid.write(buffer)
            buffer.writeString(value.columnName)
            RdUnitSize.write(ctx, buffer, value.size)
        }
        
        
    }
    //initializer
    init {
        // Only size is registered as a bindable child; columnName is a plain String carried by
        // value.
        bindableChildren.add("size" to size)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeColumnDefinition (")
        printer.indent {
            print("columnName = "); columnName.print(printer); println()
            print("size = "); size.print(printer); println()
        }
        printer.print(")")
    }
}
