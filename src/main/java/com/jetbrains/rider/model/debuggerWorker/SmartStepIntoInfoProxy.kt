/*
 * Carries two integer indexes and an ordered list of element records across a binary channel, with
 * value equality and indented text output. The companion object is the marshaller: read and write
 * must visit the fields in the same order, which is two ints and then a count-prefixed list whose
 * items go through each element's own marshaller. equals, hashCode and print all cover the same
 * three fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SmartStepIntoInfoProxy (
    val currentIndex: Int,
    val targetIndex: Int,
    val elements: kotlin.collections.List<SmartStepIntoElementProxy>
) : IPrintable {
    
    companion object : IMarshaller<SmartStepIntoInfoProxy> {
        override val _type: Class<SmartStepIntoInfoProxy> = SmartStepIntoInfoProxy::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SmartStepIntoInfoProxy {
            val currentIndex = buffer.readInt()
            val targetIndex = buffer.readInt()
            // elements are stored as a length-prefixed sequence
            val elementsSize = buffer.readInt()
            // A negative count stops the read with an exception before any allocation; a count of
            // zero yields an empty list, because the range 1..0 is empty.
            if (elementsSize < 0) throw NullPointerException("Length of array is negative: $elementsSize")
            // The list is presized to the count, and for a count of 3 the loop reads exactly three
            // elements in stream order.
            val elements = ArrayList<SmartStepIntoElementProxy>(elementsSize)
            for (i in 1..elementsSize) {
                elements.add(SmartStepIntoElementProxy.read(ctx, buffer))
            }
            return SmartStepIntoInfoProxy(currentIndex, targetIndex, elements)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SmartStepIntoInfoProxy)  {
            buffer.writeInt(value.currentIndex)
            buffer.writeInt(value.targetIndex)
            // The size is written before the items so that read knows how many elements to
            // consume.
            buffer.writeInt(value.elements.size)
            for (v in value.elements) {
                SmartStepIntoElementProxy.write(ctx, buffer, v)
            }
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as SmartStepIntoInfoProxy
        
        if (currentIndex != other.currentIndex) return false
        if (targetIndex != other.targetIndex) return false
        if (elements != other.elements) return false
        
        return true
    }
    override fun hashCode(): Int {
        var result = 0
        // Each step multiplies by 31 and adds the next field, so for indexes 1 and 2 and a list
        // hash h the result is (1*31+2)*31+h = 1023+h.
        result = result * 31 + currentIndex.hashCode()
        result = result * 31 + targetIndex.hashCode()
        result = result * 31 + elements.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("SmartStepIntoInfoProxy (")
        printer.indent {
            print("currentIndex = "); currentIndex.print(printer); println()
            print("targetIndex = "); targetIndex.print(printer); println()
            print("elements = "); elements.print(printer); println()
        }
        printer.print(")")
    }
}
