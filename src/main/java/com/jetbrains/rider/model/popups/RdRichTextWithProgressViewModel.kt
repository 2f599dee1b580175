/*
 * Models rich HTML text alongside a progress fraction as a protocol view model. The text is a
 * nullable property that always holds a value, starting at null, while the fraction is an optional
 * Double that may stay unset. The companion marshaller writes the model id, then the text, then
 * the fraction, and read consumes them in that same order. A private serializer adds a presence
 * flag so that the text can travel as null.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The private constructor accepts deserialized children; the public one below builds empty ones.
 */
class RdRichTextWithProgressViewModel private constructor(
    private val _htmlTextBlock: RdProperty<String?>,
    private val _fraction: RdOptionalProperty<Double>
    ) : ProtoViewModel() {
    /**
     * A fresh model has text null and fraction unset; the text property uses the companion's
     * nullable serializer to match its String? type.
     */
    constructor() : this(
        RdProperty<String?>(null, RdRichTextWithProgressViewModel.htmlTextBlockSerializer),
        RdOptionalProperty<Double>(FrameworkMarshallers.double)
    )

    //initializer
    init {
        // Both children get the flag before they are registered as bindable children.
        _htmlTextBlock.optimizeNested = true
        _fraction.optimizeNested = true

        bindableChildren.add("htmlTextBlock" to _htmlTextBlock)
        bindableChildren.add("fraction" to _fraction)
    }

    val htmlTextBlock: IProperty<String?>
        get() {
            return _htmlTextBlock
        }
    /**
     * Exposed as optional, so observers see no value until a fraction is first set.
     */
    val fraction: IOptProperty<Double>
        get() {
            return _fraction
        }
    //companion

    companion object : IMarshaller<RdRichTextWithProgressViewModel> {
        override val _type: Class<RdRichTextWithProgressViewModel> = RdRichTextWithProgressViewModel::class.java

        //fields
        private val htmlTextBlockSerializer: ISerializer<String?> get() = __StringNullableSerializer

        //methods
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRichTextWithProgressViewModel {
            // Order must match write: id, htmlTextBlock, fraction; swapping the two children would
            // decode a string where a Double was written.
            val id = RdId.read(buffer)
            val _htmlTextBlock = RdProperty.read(ctx, buffer, htmlTextBlockSerializer)
            val _fraction = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.double)
            val res = RdRichTextWithProgressViewModel(_htmlTextBlock, _fraction)
            // Attaches the id read first to the new model.
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRichTextWithProgressViewModel) {

            // Writes the id ahead of the children, matching read.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._htmlTextBlock)
            RdOptionalProperty.write(ctx, buffer, value._fraction)
        }

        /**
         * Declared below htmlTextBlockSerializer, which returns it through a getter, so the field
         * is read when the getter is called and not while the companion is still initialising.
         */
        @Suppress("UNCHECKED_CAST")
        private val __StringNullableSerializer = object : ISerializer<String?> {
            // A false flag yields null and reads nothing more; a true flag is followed by the
            // string, so "abc" goes over the wire as true then "abc".
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): String? {
                return if (buffer.readBoolean()) {
                    FrameworkMarshallers.string.read(ctx, buffer)
                } else {
                    null
                }
            }

            // writeNullable writes the flag read expects and calls the lambda only with a non-null
            // string.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: String?) = buffer.writeNullable(value) { _value: String -> FrameworkMarshallers.string.write(ctx, buffer, _value) }
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints both fields in wire order inside an indented block.
        printer.println("RdRichTextWithProgressViewModel (")
        printer.indent {
            print("htmlTextBlock = "); _htmlTextBlock.print(printer); println()
            print("fraction = "); _fraction.print(printer); println()
        }
        printer.print(")")
    }
}
