/*
 * Describes a code preview shared over the protocol: an optional String text property, which is
 * bound as a child, and a language value fixed at construction. The companion marshaller writes
 * the id, the text property and the language, and reads them back in that order, giving the
 * rebuilt object its original id. print shows both fields in an indented block.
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
import com.jetbrains.rider.model.RdLanguage
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RdCodePreviewPresentation private constructor(
    private val _text: RdOptionalProperty<String>,
    val language: RdLanguage
) : RdBindableBase() {
    /**
     * When the object is built through the public constructor, the text starts unset and only the
     * language must be given.
     */
    val text: IOptProperty<String> get() = _text

    //constructor
    init {
        _text.optimizeNested = true
    }

    //initializer
    init {
        // Only the text is registered as a bindable child. The language is a plain value that the
        // marshaller writes; it is not bound.
        bindableChildren.add("text" to _text)
    }

    constructor(
        language: RdLanguage
    ) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        language
    )

    //companion

    companion object : IMarshaller<RdCodePreviewPresentation> {
        override val _type: Class<RdCodePreviewPresentation> = RdCodePreviewPresentation::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCodePreviewPresentation {
            val id = RdId.read(buffer)
            val text = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // The language is read after the text because write puts it last. The two methods must
            // keep the same order.
            val language = RdLanguage.read(ctx, buffer)
            return RdCodePreviewPresentation(text, language).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCodePreviewPresentation) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._text)
            RdLanguage.write(ctx, buffer, value.language)
        }

    }


    override fun print(printer: PrettyPrinter) {
        printer.println("RdCodePreviewPresentation (")
        printer.indent {
            print("text = "); _text.print(printer); println()
            print("language = "); language.print(printer); println()
        }
        printer.print(")")
    }
}
