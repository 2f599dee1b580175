/*
 * Models one element of an introduce-parameter refactoring: a fixed name and icon, plus a reactive
 * optional enabled flag that is bound as a child of the model. The companion marshaller writes the
 * id, the name, the icon and then the flag, and reads them back in that same order, so the read
 * and write paths must change together. The public constructor makes a fresh flag, while the
 * private one lets read pass in a flag that was deserialized.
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
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class IntroduceParameterElementModel private constructor(
    val elementName: String,
    val icon: Icon,
    private val _isEnabled: RdOptionalProperty<Boolean>
) : RdBindableBase() {

    /**
     * Callers outside the class get an empty Bool-marshalled flag and never supply their own
     * property.
     */
    constructor(elementName: String, icon: Icon) : this(elementName, icon, RdOptionalProperty(FrameworkMarshallers.Bool))

    //companion

    companion object : IMarshaller<IntroduceParameterElementModel> {
        override val _type: Class<IntroduceParameterElementModel> = IntroduceParameterElementModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntroduceParameterElementModel {
            val id = RdId.read(buffer)
            val elementName = buffer.readString()
            // Icon is read polymorphically, so the concrete subtype comes from the stream and not
            // from this class.
            val icon = ctx.serializers.readPolymorphic(ctx, buffer) as Icon
            val isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // withId restores the identity that write stored first, so both sides refer to the
            // same model.
            return IntroduceParameterElementModel(elementName, icon, isEnabled).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntroduceParameterElementModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.elementName)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
        }
    }
    //fields
    val isEnabled: IOptProperty<Boolean>
        get() = _isEnabled
    //initializer
    init {
        _isEnabled.optimizeNested = true
    }

    init {
        // Registering the flag under the name "isEnabled" means it is bound together with this
        // model.
        bindableChildren.add("isEnabled" to _isEnabled)
    }

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("IntroduceParameterElementModel (")
        printer.indent {
            print("elementName = "); elementName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
        }
        // The closing parenthesis is printed with no newline, which leaves line breaks to the
        // enclosing printer.
        printer.print(")")
    }
}
