/*
 * Defines a bindable model that holds a fixed list of signature items, an initial context and a
 * live optional context property. The companion marshaller writes the fields in one fixed order,
 * and read consumes them in that same order. Read then rebuilds the model and attaches the id that
 * was sent. Only the context property is registered as a bindable child, while items and
 * initialContext stay plain values fixed at construction.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ParameterInfoModel private constructor(
    val items: List<SignatureItem>,
    val initialContext: ParameterInfoContext,
    private val _context: RdOptionalProperty<ParameterInfoContext>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ParameterInfoModel> {
        override val _type: Class<ParameterInfoModel> = ParameterInfoModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ParameterInfoModel  {
            // Wire layout, which write must mirror: id, item count, each item, initialContext,
            // then the context property. With two items, for example, the buffer holds id, 2,
            // item, item, context, property.
            val id = RdId.read(buffer)
            val itemsCount = buffer.readInt()
            // A negative count throws before any item is read, and a count of zero yields an empty
            // list.
            if (itemsCount < 0) throw NullPointerException("Length of array is negative: $itemsCount")
            val items = ArrayList<SignatureItem>(itemsCount)
            for (i in 1..itemsCount) items.add(SignatureItem.read(ctx, buffer))
            val initialContext = ParameterInfoContext.read(ctx, buffer)
            val _context = RdOptionalProperty.read(ctx, buffer, ParameterInfoContext)
            val res = ParameterInfoModel(items, initialContext, _context)
            // The id from the buffer is attached after construction, so the rebuilt model carries
            // the sender's id.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ParameterInfoModel)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.items.size)
            for (v in value.items) SignatureItem.write(ctx, buffer, v)
            ParameterInfoContext.write(ctx, buffer, value.initialContext)
            RdOptionalProperty.write(ctx, buffer, value._context)
        }
        
        
    }
    //fields
    val context: IOptProperty<ParameterInfoContext> get() = _context
    //initializer
    init {
        // optimizeNested is set on the property before it is registered as a child below.
        _context.optimizeNested = true
        bindableChildren.add("context" to _context)
    }
    //secondary constructor
    constructor(
        items: List<SignatureItem>,
        initialContext: ParameterInfoContext
    ) : this(
        items,
        initialContext,
        RdOptionalProperty<ParameterInfoContext>(ParameterInfoContext)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each field on its own line inside an indented block, and the context is shown
        // through its property.
        printer.println("ParameterInfoModel (")
        printer.indent {
            print("items = "); items.print(printer); println()
            print("initialContext = "); initialContext.print(printer); println()
            print("context = "); _context.print(printer); println()
        }
        printer.print(")")
    }
}
