/*
 * Describes a page holding a list of parts, an optional selected index and an Int signal, plus the
 * title, description, continue flag and validation signal it passes to AbstractPage. The companion
 * marshaller writes the id, the parts and then every reactive member and string in one fixed
 * order. Read rebuilds an instance in that same order through the private constructor. The public
 * constructor supplies fresh reactive members, and the init blocks then adjust the selection
 * property and register it and the signal as bindable children.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Takes every reactive member as a parameter so that read can pass in the deserialized ones
 * instead of new ones.
 */
class SelectTypePartModel private constructor(
    val parts: List<TextWithIconModel>,
    private val _selectedIndex: RdOptionalProperty<Int>,
    private val _navigateTo: RdSignal<Int>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    /**
     * Creates new, unset Int and Bool properties and signals, each paired with the marshaller for
     * its value type.
     */
    constructor(
        parts: List<TextWithIconModel>,
        title: String,
        description: String
    ) : this(
        parts,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdSignal<Int>(FrameworkMarshallers.Int),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )

    val selectedIndex: IOptProperty<Int>
        get() = _selectedIndex

    val navigateTo: ISignal<Int>
        get() = _navigateTo


    companion object : IMarshaller<SelectTypePartModel> {
        override val _type: Class<SelectTypePartModel> = SelectTypePartModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SelectTypePartModel {
            // The id comes first because write emits rdid before anything else, and withId
            // reattaches it to the result at the end.
            val _id = RdId.read(buffer)
            val partsSize = buffer.readInt()
            // A negative count stops the read before any element is consumed, and a count of zero
            // yields an empty list because 1..0 is an empty range.
            if (partsSize < 0) throw NullPointerException("Length of array is negative: $partsSize")
            val parts = ArrayList<TextWithIconModel>(partsSize)
            // Reads exactly partsSize elements; for example, a count of 3 gives three
            // TextWithIconModel.read calls, in the order they were written.
            for (i in 1..partsSize) {
                @Suppress("LocalVariableName") val _key_parts = TextWithIconModel.read(ctx, buffer)
                parts.add(_key_parts)
            }
            val _selectedIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _navigateTo = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            // The AbstractPage values follow the subclass members, mirroring write.
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return SelectTypePartModel(parts, _selectedIndex, _navigateTo, title, description, _continueEnabled, _validationResult).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectTypePartModel) {
            // Fields carry no tags and are matched only by position, so any change to this
            // sequence must be made the same way in read.
            value.rdid.write(buffer)
            buffer.writeInt(value.parts.size)
            for (_v in value.parts) {
                TextWithIconModel.write(ctx, buffer, _v)
            }
            RdOptionalProperty.write(ctx, buffer, value._selectedIndex)
            RdSignal.write(ctx, buffer, value._navigateTo)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }

    }

    init {
        // Runs during construction, so it applies whichever constructor created the instance.
        _selectedIndex.optimizeNested = true
    }

    init {
        // Only the selection property and the signal are registered here, under these names.
        bindableChildren.add("selectedIndex" to _selectedIndex)
        bindableChildren.add("navigateTo" to _navigateTo)
    }

    override fun print(printer: PrettyPrinter) {
        // Prints every field, including the inherited ones, in the same order the marshaller
        // writes them.
        printer.println("SelectTypePartModel (")
        printer.indent {
            print("parts = "); parts.print(printer); println()
            print("selectedIndex = "); _selectedIndex.print(printer); println()
            print("navigateTo = "); _navigateTo.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
