/*
 * Describes a page carrying a usage list, a label string, two Int signals and an optional Bool
 * property, alongside the title, description, continue flag and validation signal kept by
 * AbstractPage. The companion marshaller serializes the id, the usage list, the label, the
 * reactive members and the strings in one fixed positional order. Read restores them in that order
 * and then reattaches the id. The public constructor builds fresh reactive members while read
 * supplies deserialized ones, and both paths run the init blocks that adjust globalEnabled and
 * register the named bindable children.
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
import com.jetbrains.rider.model.RdUsageList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Private, so that only read and the public constructor supply the reactive members, and both
 * paths end in the same init blocks.
 */
class TextOccurrencesPageModel private constructor(
    val occurrences: RdUsageList,
    val globalCheckboxLabel: String,
    private val _setChecked: RdSignal<Int>,
    private val _setUnchecked: RdSignal<Int>,
    private val _globalEnabled: RdOptionalProperty<Boolean>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    /**
     * setChecked and setUnchecked are independent signals, each with its own Int marshaller, and
     * globalEnabled starts unset, like continueEnabled.
     */
    constructor(
        occurrences: RdUsageList,
        globalCheckboxLabel: String,
        title: String,
        description: String
    ) : this(
        occurrences,
        globalCheckboxLabel,
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )

    /**
     * Each signal is exposed through ISignal, so callers see only the interface and not the
     * concrete RdSignal.
     */
    val setChecked: ISignal<Int>
        get() = _setChecked

    val setUnchecked: ISignal<Int>
        get() = _setUnchecked

    val globalEnabled: IOptProperty<Boolean>
        get() = _globalEnabled


    companion object : IMarshaller<TextOccurrencesPageModel> {
        override val _type: Class<TextOccurrencesPageModel> = TextOccurrencesPageModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextOccurrencesPageModel {
            // The id was written first, so it must be consumed first, and withId applies it to the
            // result.
            val _id = RdId.read(buffer)
            // The usage list is read whole through its own marshaller and is later registered as a
            // bindable child.
            val occurrences = RdUsageList.read(ctx, buffer)
            val globalCheckboxLabel = buffer.readString()
            // The two signals must be read as setChecked, then setUnchecked, matching write, or
            // each would receive the other's state.
            val _setChecked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            val _setUnchecked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            val _globalEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The AbstractPage values come last, as in write.
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return TextOccurrencesPageModel(occurrences, globalCheckboxLabel, _setChecked, _setUnchecked, _globalEnabled, title, description, _continueEnabled, _validationResult).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextOccurrencesPageModel) {
            // Fields are positional with no tags, so adding, removing or reordering one here
            // requires the same edit in read.
            value.rdid.write(buffer)
            RdUsageList.write(ctx, buffer, value.occurrences)
            buffer.writeString(value.globalCheckboxLabel)
            RdSignal.write(ctx, buffer, value._setChecked)
            RdSignal.write(ctx, buffer, value._setUnchecked)
            RdOptionalProperty.write(ctx, buffer, value._globalEnabled)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }

    }

    init {
        // Set in an init block, so it takes effect for both constructors.
        _globalEnabled.optimizeNested = true
    }

    init {
        // occurrences is registered as a child next to the reactive members, under the key
        // occurrences.
        bindableChildren.add("occurrences" to occurrences)
        bindableChildren.add("setChecked" to _setChecked)
        bindableChildren.add("setUnchecked" to _setUnchecked)
        bindableChildren.add("globalEnabled" to _globalEnabled)
    }

    override fun print(printer: PrettyPrinter) {
        // Prints every field, including the inherited ones, in the same order the marshaller
        // writes them.
        printer.println("TextOccurrencesPageModel (")
        printer.indent {
            print("occurrences = "); occurrences.print(printer); println()
            print("globalCheckboxLabel = "); globalCheckboxLabel.print(printer); println()
            print("setChecked = "); _setChecked.print(printer); println()
            print("setUnchecked = "); _setUnchecked.print(printer); println()
            print("globalEnabled = "); _globalEnabled.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
