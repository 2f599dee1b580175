/*
 * Models one editable text document as a set of reactive parts: a map of text controls keyed by
 * id, a deferrable text buffer, an optional markup model and a call that takes a string and
 * returns a boolean. The init block registers all four parts as bindable children, so binding the
 * entity also binds them. The companion marshaller writes the entity id and then each part in a
 * fixed order, and read must consume them in that same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.text.impl.RdDeferrableTextBuffer
import com.jetbrains.rider.framework.text.intrinsics.RdTextBufferState
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Private so that read can wrap parts that were already deserialized, while other callers use the
 * no-argument constructor.
 */
class EditableEntity private constructor(
    private val _textControls: RdMap<TextControlId, TextControlModel>,
    private val _text: RdDeferrableTextBuffer,
    private val _markup: RdOptionalProperty<RdMarkupModelBase>,
    private val _compareAllTextTask: RdCall<String, Boolean>
) : RdBindableBase() {
    /**
     * Public views hand out interface types, so callers cannot reach the concrete RdMap,
     * RdOptionalProperty or RdCall.
     */
    val textControls: IMutableViewableMap<TextControlId, TextControlModel> get() = _textControls
    val text: RdDeferrableTextBuffer get() = _text
    val markup: IOptProperty<RdMarkupModelBase> get() = _markup
    val compareAllTextTask: IRdCall<String, Boolean> get() = _compareAllTextTask

    /**
     * Builds fresh parts; markup uses Polymorphic so any RdMarkupModelBase subtype can be carried.
     */
    constructor() : this(
        RdMap<TextControlId, TextControlModel>(TextControlId, TextControlModel),
        RdDeferrableTextBuffer(RdTextBufferState()),
        RdOptionalProperty<RdMarkupModelBase>(Polymorphic<RdMarkupModelBase>()),
        RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Bool)
    )

    init {
        // The string given with each part names it among the bindable children.
        bindableChildren.add("textControls" to _textControls)
        bindableChildren.add("text" to _text)
        bindableChildren.add("markup" to _markup)
        bindableChildren.add("compareAllTextTask" to _compareAllTextTask)
    }

    companion object : IMarshaller<EditableEntity> {
        override val _type: Class<EditableEntity> = EditableEntity::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditableEntity {
            // The id comes first because write emits value.rdid before any part.
            val id = RdId.read(buffer)
            val textControls = RdMap.read(ctx, buffer, TextControlId, TextControlModel)
            // Only the buffer state is serialized, and a new RdDeferrableTextBuffer is wrapped
            // around it here.
            val text = RdDeferrableTextBuffer(RdTextBufferState.read(ctx, buffer))
            val markup = RdOptionalProperty.read<RdMarkupModelBase>(ctx, buffer, Polymorphic())
            val compareAllTextTask = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Bool)
            // withId gives the rebuilt entity the id read at the start, so both ends refer to it
            // by the same id.
            return EditableEntity(textControls, text, markup, compareAllTextTask).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditableEntity) {
            value.rdid.write(buffer)
            RdMap.write(ctx, buffer, value._textControls)
            RdTextBufferState.write(ctx, buffer, value._text.delegatedBy)
            RdOptionalProperty.write(ctx, buffer, value._markup)
            RdCall.write(ctx, buffer, value._compareAllTextTask)
        }
    }

    /**
     * Prints every part inside an indented block, in the same order used for serialization.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("EditableEntity (")
        printer.indent {
            print("textControls = "); _textControls.print(printer); println()
            print("text = "); _text.print(printer); println()
            print("markup = "); _markup.print(printer); println()
            print("compareAllTextTask = "); _compareAllTextTask.print(printer); println()
        }
        printer.print(")")
    }

}
