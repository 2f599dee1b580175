/*
 * Holds a popup title as two reactive, bindable children: a nullable caption view model and an
 * optional button collection. The companion marshaller writes the RdId, then the caption property,
 * then the buttons property, and read takes them back in that order before restoring the id.
 * Caption values go through a private nullable serializer wrapped around the polymorphic
 * ProtoViewModel serializer, so any subtype or null can be carried. Outside code reaches the two
 * properties only through the IProperty and IOptProperty views.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RdTitleModel private constructor(
    private val _caption: RdProperty<ProtoViewModel?>,
    private val _buttons: RdOptionalProperty<ButtonCollection>
) : RdBindableBase()
{
    companion object : IMarshaller<RdTitleModel> {
        override val _type: Class<RdTitleModel> = RdTitleModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTitleModel {
            val id = RdId.read(buffer)
            val caption = RdProperty.read(ctx, buffer, protoViewModelNullableSerializer)
            val buttons = RdOptionalProperty.read(ctx, buffer, ButtonCollection)
            return RdTitleModel(caption, buttons).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTitleModel)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._caption)
            RdOptionalProperty.write(ctx, buffer, value._buttons)
        }
        
        /**
         * This serializer is shared by the read and write sides of the caption serializer and
         * dispatches on the runtime type of each ProtoViewModel value.
         */
        private val polymorphic = Polymorphic<ProtoViewModel>()
        // A leading boolean flag tells whether a value follows
        private val protoViewModelNullableSerializer = object : ISerializer<ProtoViewModel?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProtoViewModel? = if (buffer.readBoolean()) polymorphic.read(ctx, buffer) else null
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProtoViewModel?) = writeNullable(buffer, value) { polymorphic.write(ctx, buffer, it) }
        }
    }
    
    val caption: IProperty<ProtoViewModel?> get() = _caption
    val buttons: IOptProperty<ButtonCollection> get() = _buttons
    
    /**
     * Both properties are registered under fixed keys so they bind and unbind together with this
     * model.
     */
    init {
        bindableChildren.add("caption" to _caption)
        bindableChildren.add("buttons" to _buttons)
    }
    
    /**
     * Starts with a null caption and a buttons property that has no value yet. The caption
     * property must use the same nullable serializer that read passes in, or locally built and
     * deserialized instances would encode captions differently.
     */
    constructor() : this(
        RdProperty<ProtoViewModel?>(null, RdTitleModel.protoViewModelNullableSerializer),
        RdOptionalProperty(ButtonCollection)
    ) 
    
    override fun print(printer: PrettyPrinter) {
        printer.println("RdTitleModel (")
        printer.indent {
            print("caption = "); _caption.print(printer); println()
            print("buttons = "); _buttons.print(printer); println()
        }
        printer.print(")")
    }
}
