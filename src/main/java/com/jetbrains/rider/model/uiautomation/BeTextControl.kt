/*
 * Models a text control whose text is a reactive optional property, while language and readOnly
 * are fixed values given at construction. The companion marshaller writes the id, the text
 * property, a nullable language, the readOnly boolean and then the inherited enabled, controlId
 * and visible properties. read consumes these in the same order and reattaches the id. Because
 * language and readOnly are plain vals, they are serialized by value and never registered as
 * bindable children; only text is.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.RdLanguage
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Callers supply only language and readOnly through the public constructor, which always creates
 * the reactive properties empty; read instead passes in deserialized ones.
 */
class BeTextControl private constructor(
    private val _text: RdOptionalProperty<String>,
    val language: RdLanguage?,
    val readOnly: Boolean,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //constructor
    constructor(
        language: RdLanguage?,
        readOnly: Boolean
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.String),
        language,
        readOnly,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )

    //properties
    val text: IOptProperty<String> get() = _text
    //companion

    companion object : IMarshaller<BeTextControl> {
        override val _type: Class<BeTextControl> = BeTextControl::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTextControl  {
            val id = RdId.read(buffer)
            val text = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // A boolean presence flag precedes the language. For a null language, read consumes
            // one false boolean and no RdLanguage bytes, so the next boolean read is readOnly.
            val language = if (buffer.readBoolean()) RdLanguage.read(ctx, buffer) else null
            val readOnly = buffer.readBoolean()
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeTextControl(text, language, readOnly, enabled, controlId, visible).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTextControl)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._text)
            // This is the counterpart of the flag-then-value read; a non-null language is handed
            // to RdLanguage.write inside the lambda.
            buffer.writeNullable(value.language) { v ->
                RdLanguage.write(ctx, buffer, v)
            }
            // readOnly is written as a raw boolean rather than a property, so it cannot change
            // after the object is built.
            buffer.writeBoolean(value.readOnly)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeTextControl (")
        printer.indent {
            print("text = "); _text.print(printer); println()
            // language and readOnly go through the plain-value print extension because they are
            // not reactive properties.
            print("language = "); language.print(printer); println()
            print("readOnly = "); readOnly.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    init {
        // Only text is marked and registered, since language and readOnly hold no reactive state.
        _text.optimizeNested = true
        bindableChildren.add("text" to _text)
    }
}
