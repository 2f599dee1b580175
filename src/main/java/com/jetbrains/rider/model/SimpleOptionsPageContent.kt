/*
 * Carries an options page whose content is a list of SimpleOption values and moves it across the
 * wire through its companion marshaller. read and write must mirror each other: first the RdId,
 * then an Int count, then each option written polymorphically so that subclasses keep their
 * concrete type. At construction the list is also registered among the bindable children.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SimpleOptionsPageContent (
    val simpleOptions: List<SimpleOption>
) : OptionsPageContentBase()
 {
    //companion
    
    companion object : IMarshaller<SimpleOptionsPageContent> {
        override val _type: Class<SimpleOptionsPageContent> = SimpleOptionsPageContent::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SimpleOptionsPageContent  {
            val _id = RdId.read(buffer)
            // Length-prefixed list of polymorphic options
            val len = buffer.readInt()
            // A negative count stops reading with an exception before any list is allocated.
            if (len < 0) throw NullPointerException("Length of array is negative: $len")
            val simpleOptions = ArrayList<SimpleOption>(len)
            for (i in 1..len) simpleOptions.add(ctx.serializers.readPolymorphic<SimpleOption>(ctx, buffer))
            return SimpleOptionsPageContent(
                simpleOptions
            ).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SimpleOptionsPageContent)  {
            // The id is written first because read takes it off the buffer and attaches it with
            // withId only after building the object.
            value.rdid.write(buffer)
            buffer.writeInt(value.simpleOptions.size)
            for (v in value.simpleOptions) ctx.serializers.writePolymorphic(ctx, buffer, v)
        }
        
        
    }
    //initializer
    init {
        // Adds the list to bindableChildren under the key simpleOptions at construction time.
        bindableChildren.add("simpleOptions" to simpleOptions)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SimpleOptionsPageContent (")
        printer.indent {
            print("simpleOptions = "); simpleOptions.print(printer); println()
        }
        printer.print(")")
    }
}
