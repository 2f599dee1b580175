/*
 * Wraps the parameter list of an extract-method refactoring as a bindable model. Its marshaller
 * writes the id, a count and each ExtractMethodParameterModel in order, and reads them back in the
 * same order.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

class ExtractMethodParameterListModel (
    val elements : List<ExtractMethodParameterModel>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ExtractMethodParameterListModel> {
        override val _type: Class<ExtractMethodParameterListModel> = ExtractMethodParameterListModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtractMethodParameterListModel  {
            val id = RdId.read(buffer)
            val elementsSize = buffer.readInt()
            // Negative counts are rejected. A count of 0 leaves elements empty because the 1..0
            // loop does not run.
            if (elementsSize < 0) throw NullPointerException("Length of array is negative: $elementsSize")
            val elements = ArrayList<ExtractMethodParameterModel>(elementsSize)
            // Each element is decoded by ExtractMethodParameterModel.read, which must consume
            // exactly what its write produced for the next element to line up.
            for (i in 1..elementsSize) elements.add(ExtractMethodParameterModel.read(ctx, buffer))
            val res = ExtractMethodParameterListModel(
                elements
            )
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtractMethodParameterListModel)  {
            // The id is written first, matching read, which takes it before the count.
            value.rdid.write(buffer)
            buffer.writeInt(value.elements.size)
            for (v in value.elements) ExtractMethodParameterModel.write(ctx, buffer, v)
        }
        
        
    }
    //initializer
    init {
        // The whole element list is registered as a single bindable child named elements, not one
        // child per element.
        bindableChildren.add("elements" to elements)
    }
    
    override fun print(printer: PrettyPrinter) {
        printer.println("ExtractMethodParameterListModel (")
        printer.indent {
            print("elements = "); elements.print(printer); println()
        }
        printer.print(")")
    }
    
}
