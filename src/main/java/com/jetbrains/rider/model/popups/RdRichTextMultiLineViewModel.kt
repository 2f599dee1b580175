/*
 * Holds one optional HTML text block as a protocol view model that starts unset. Its companion
 * marshaller writes and reads the model as its id followed by that single property.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Takes an existing property so that read can wrap one it has deserialized.
 */
class RdRichTextMultiLineViewModel private constructor(
    private val _htmlTextBlock: RdOptionalProperty<String>
) : ProtoViewModel() {
    /**
     * A new model starts with the text block unset and uses the plain string marshaller, since the
     * value is never null.
     */
    constructor() : this(
        RdOptionalProperty<String>(FrameworkMarshallers.string)
    )

    //initializer
    init {
        // Turned on for the only child before it is registered under the name htmlTextBlock.
        _htmlTextBlock.optimizeNested = true

        bindableChildren.add("htmlTextBlock" to _htmlTextBlock)
    }

    /**
     * Typed as IOptProperty: the value can be absent until first set, unlike a nullable property
     * that always holds something.
     */
    val htmlTextBlock: IOptProperty<String>
        get() {
            return _htmlTextBlock
        }
    //companion

    companion object : IMarshaller<RdRichTextMultiLineViewModel> {
        override val _type: Class<RdRichTextMultiLineViewModel> = RdRichTextMultiLineViewModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRichTextMultiLineViewModel {
            // Mirrors write: the id first, then the property; the id is attached only after
            // construction.
            val id = RdId.read(buffer)
            val _htmlTextBlock = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val res = RdRichTextMultiLineViewModel(_htmlTextBlock)
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRichTextMultiLineViewModel) {

            // The id must precede the property because read consumes it first.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._htmlTextBlock)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints the single field inside an indented block between the type name and a closing
        // parenthesis.
        printer.println("RdRichTextMultiLineViewModel (")
        printer.indent {
            print("htmlTextBlock = "); _htmlTextBlock.print(printer); println()
        }
        printer.print(")")
    }
}
