/*
 * A bindable marker with no fields, whose only serialized state is its RdId. Write emits just the
 * id, and read creates a new instance tagged with that id, so identity on both sides comes from
 * the id alone. Printing shows an empty body.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter

class CompletionAcceptance : RdBindableBase()  {
    //companion

    companion object : IMarshaller<CompletionAcceptance> {
        override val _type: Class<CompletionAcceptance> = CompletionAcceptance::class.java


        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionAcceptance  {
            val id = RdId.read(buffer)
            // The new instance takes the id read from the stream instead of getting one of its
            // own.
            return CompletionAcceptance().withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionAcceptance)  {
            value.rdid.write(buffer)
        }
        
        
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionAcceptance (")
        printer.print(")")
    }
}
