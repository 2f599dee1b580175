/*
 * A bindable element with no fields of its own. Its marshaller writes only the RdId, and read
 * restores that RdId with withId on a new instance, so the identifier is all that crosses the
 * wire.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdDeclaredElementViewModelElement : RdBindableBase() {
    companion object : IMarshaller<RdDeclaredElementViewModelElement> {
        override val _type: Class<RdDeclaredElementViewModelElement> = RdDeclaredElementViewModelElement::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDeclaredElementViewModelElement {
            val _id = RdId.read(buffer)
            return RdDeclaredElementViewModelElement().withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDeclaredElementViewModelElement) {
            value.rdid.write(buffer)
        }
    }

    /**
     * Prints only the header and the closing parenthesis, because the class has no fields and the
     * RdId is not printed.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdDeclaredElementViewModelElement (")
        printer.print(")")
    }
}
