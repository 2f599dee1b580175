/*
 * Options page content type with no fields of its own; only its RdId travels on the wire, and
 * printing shows an empty body.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdCodeAnnotationsPage : OptionsPageContentBase() {
    companion object : IMarshaller<RdCodeAnnotationsPage> {
        override val _type: Class<RdCodeAnnotationsPage> = RdCodeAnnotationsPage::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCodeAnnotationsPage {
            // The id is the first and only data, so read takes it and hands it to withId on the
            // new page.
            val _id = RdId.read(buffer)
            return RdCodeAnnotationsPage().withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCodeAnnotationsPage) {
            value.rdid.write(buffer)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdCodeAnnotationsPage (")
        // There are no fields to list, so the parentheses close right away.
        printer.print(")")
    }
}
