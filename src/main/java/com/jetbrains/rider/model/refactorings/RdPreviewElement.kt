/*
 * Describes one preview entry of a refactoring as a bindable model with two optional properties:
 * whether the entry is included and its preview text. Instances are built either empty through the
 * public constructor or from a buffer by the companion's read. Read must consume fields in the
 * order write emits them: id, then included, then preview.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RdPreviewElement private constructor(
    private val _included: RdOptionalProperty<Boolean>,
    private val _preview: RdOptionalProperty<String>
) : RdBindableBase() {

    /**
     * Public view of the private property. The same object is returned, so write serializes
     * _included directly while callers see only the IOptProperty interface.
     */
    val included: IOptProperty<Boolean> get() = _included
    val preview: IOptProperty<String> get() = _preview

    init {
        _included.optimizeNested = true
        _preview.optimizeNested = true
        // Children are registered under the same names that print uses, in field order.
        bindableChildren.add("included" to _included)
        bindableChildren.add("preview" to _preview)
    }

    /**
     * Starts with fresh, empty properties that use the bool and string marshallers. Read instead
     * passes in properties already restored from the buffer.
     */
    constructor() : this(
        RdOptionalProperty(FrameworkMarshallers.bool),
        RdOptionalProperty(FrameworkMarshallers.string)
    ) {}

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdPreviewElement (")
        printer.indent {
            print("included = "); _included.print(printer); println()
            print("preview = "); _preview.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<RdPreviewElement> {
        override val _type: Class<RdPreviewElement> = RdPreviewElement::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPreviewElement {
            // The id comes first because write emits rdid before either property. Reading preview
            // before included would hand string data to the bool marshaller.
            val id = RdId.read(buffer)
            val included = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val preview = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val res = RdPreviewElement(included, preview)
            return res.withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPreviewElement) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer,value._included)
            RdOptionalProperty.write(ctx, buffer,value._preview)
        }
    }
}
