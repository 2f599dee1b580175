/*
 * Models the page of a property-to-method refactoring: the property name, whether its getter and
 * setter can be converted, optional toggles for converting each, and editable names for the
 * resulting setter and getter. Title, description, the continue flag and the validation signal are
 * passed up to AbstractPage, which this type extends. The companion marshaller writes every field
 * in a fixed sequence. Read rebuilds the object through the private constructor from that same
 * sequence, so both sides must change together.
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
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * canTransformGetter and canTransformSetter are plain values fixed at construction and sent once.
 * transformGetter and transformSetter are optional properties whose values can be set later.
 */
class RdPropertyToMethodViewModel private constructor(
    val propertyName: String,
    val canTransformGetter: Boolean,
    val canTransformSetter: Boolean,
    private val _transformGetter: RdOptionalProperty<Boolean>,
    private val _transformSetter: RdOptionalProperty<Boolean>,
    val setterName: RdEditableTextViewModel,
    val getterName: RdEditableTextViewModel,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {

    /**
     * Read-only views of the private toggles. Write serializes the private fields themselves, not
     * these views.
     */
    val transformGetter: IOptProperty<Boolean> get() = _transformGetter
    val transformSetter: IOptProperty<Boolean> get() = _transformSetter

    init {
        _transformGetter.optimizeNested = true
        _transformSetter.optimizeNested = true
        // Only the two toggles and the two name view models are registered here. The continue flag
        // and validation signal go to AbstractPage instead.
        bindableChildren.add("transformGetter" to _transformGetter)
        bindableChildren.add("transformSetter" to _transformSetter)
        bindableChildren.add("setterName" to setterName)
        bindableChildren.add("getterName" to getterName)
    }

    /**
     * Callers supply the fixed values and the two name view models. The three optional properties
     * and the validation signal start empty, each given the marshaller for its value type.
     */
    constructor(
        propertyName: String,
        canTransformGetter: Boolean,
        canTransformSetter: Boolean,
        setterName: RdEditableTextViewModel,
        getterName: RdEditableTextViewModel,
        title: String,
        description: String
    ) : this(
        propertyName,
        canTransformGetter,
        canTransformSetter,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        setterName,
        getterName,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    ) {}

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdPropertyToMethodViewModel (")
        printer.indent {
            print("propertyName = "); propertyName.print(printer); println()
            print("canTransformGetter = "); canTransformGetter.print(printer); println()
            print("canTransformSetter = "); canTransformSetter.print(printer); println()
            print("transformGetter = "); _transformGetter.print(printer); println()
            print("transformSetter = "); _transformSetter.print(printer); println()
            print("setterName = "); setterName.print(printer); println()
            print("getterName = "); getterName.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<RdPropertyToMethodViewModel> {
        override val _type: Class<RdPropertyToMethodViewModel> = RdPropertyToMethodViewModel::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPropertyToMethodViewModel {
            // Field order must mirror write exactly: id, name, the two capability flags, the two
            // toggles, setter name then getter name, title, description, continue flag, validation
            // signal. Because the flags are adjacent booleans, swapping their reads would not fail
            // but would silently exchange the getter and setter capabilities.
            val id = RdId.read(buffer)
            val propertyName = buffer.readString()
            val canTransformGetter = buffer.readBoolean()
            val canTransformSetter = buffer.readBoolean()
            val transformGetter = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val transformSetter = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            // The setter name is read before the getter name to match write. Both are
            // RdEditableTextViewModel values, so a mismatch would go unnoticed at read time.
            val setterName = RdEditableTextViewModel.read(ctx, buffer)
            val getterName = RdEditableTextViewModel.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            // The validation signal uses RefactoringsValidationResult as its marshaller, the same
            // one the public constructor gives a fresh signal.
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = RdPropertyToMethodViewModel(
                propertyName, canTransformGetter, canTransformSetter, transformGetter, transformSetter,
                setterName, getterName, title, description, continueEnabled, validationResult
            )
            // The id read first is attached to the rebuilt page through withId, mirroring the rdid
            // that write emits before any field.
            return res.withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPropertyToMethodViewModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.propertyName)
            buffer.writeBoolean(value.canTransformGetter)
            buffer.writeBoolean(value.canTransformSetter)
            RdOptionalProperty.write(ctx, buffer, value._transformGetter)
            RdOptionalProperty.write(ctx, buffer, value._transformSetter)
            RdEditableTextViewModel.write(ctx, buffer, value.setterName)
            RdEditableTextViewModel.write(ctx, buffer, value.getterName)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            // The continue flag and validation signal belong to AbstractPage and are written last,
            // matching where read expects them.
            RdOptionalProperty.write(ctx, buffer,value._continueEnabled)
            RdSignal.write(ctx, buffer,value._validationResult)
        }
    }
}
