/*
 * Holds the state of a refactoring page offering to replace a property with getter and setter
 * methods: fixed facts about the property sit beside editable reactive values for which accessors
 * to convert and what to name them. The companion marshaller writes an instance field by field in
 * one fixed order and reads it back in that same order, restoring the identifier with withId. The
 * four editable properties get optimizeNested set in one init block and are registered as named
 * bindable children in the next. Title, description, the continue flag and the validation signal
 * are passed on to AbstractPage.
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
 * The private constructor takes reactive members that are already built, so read can rebuild an
 * instance from the buffer; the public constructor below creates fresh ones with the matching
 * marshallers.
 */
class PropertyToMethodModel private constructor(
    val propertyName: String,
    val canTransformGetter: Boolean,
    val canTransformSetter: Boolean,
    private val _transformGetter: RdOptionalProperty<Boolean>,
    private val _transformSetter: RdOptionalProperty<Boolean>,
    private val _getterName: RdOptionalProperty<String>,
    private val _setterName: RdOptionalProperty<String>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //constructor
    constructor(propertyName: String, canTransformGetter: Boolean, canTransformSetter: Boolean, title: String, description: String) : this(
        propertyName,
        canTransformGetter,
        canTransformSetter,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.String),
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )

    //companion
    
    companion object : IMarshaller<PropertyToMethodModel> {
        override val _type: Class<PropertyToMethodModel> = PropertyToMethodModel::class.java
        
        // The read order must be exactly the write order: id, name, both capability flags, the
        // four optional properties, title, description, continue flag, then validation signal.
        // Changing one side without the other makes every later field misread.
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PropertyToMethodModel  {
            val id = RdId.read(buffer)
            val propertyName = buffer.readString()
            val canTransformGetter = buffer.readBoolean()
            val canTransformSetter = buffer.readBoolean()
            // Each optional property is read with the marshaller for its value type: Bool for the
            // transform flags and String for the two names.
            val transformGetter = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val transformSetter = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val getterName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val setterName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // withId attaches the identifier read first, so the rebuilt model carries the same id
            // that write took from rdid.
            return PropertyToMethodModel(propertyName, canTransformGetter, canTransformSetter, transformGetter, transformSetter, getterName, setterName, title, description, continueEnabled, validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PropertyToMethodModel)  {
            // The id goes first because read starts with RdId.read.
            value.rdid.write(buffer)
            buffer.writeString(value.propertyName)
            buffer.writeBoolean(value.canTransformGetter)
            buffer.writeBoolean(value.canTransformSetter)
            RdOptionalProperty.write(ctx, buffer, value._transformGetter)
            RdOptionalProperty.write(ctx, buffer, value._transformSetter)
            RdOptionalProperty.write(ctx, buffer, value._getterName)
            RdOptionalProperty.write(ctx, buffer, value._setterName)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val transformGetter: IOptProperty<Boolean> get() = _transformGetter
    /**
     * Like transformGetter, these expose the private properties as IOptProperty, so callers can
     * both read and set the values while the backing RdOptionalProperty stays private.
     */
    val transformSetter: IOptProperty<Boolean> get() = _transformSetter
    val getterName: IOptProperty<String> get() = _getterName
    val setterName: IOptProperty<String> get() = _setterName
    //initializer
    init {
        // The init blocks run in order, so each property already has optimizeNested set when the
        // next block adds it to bindableChildren.
        _transformGetter.optimizeNested = true
        _transformSetter.optimizeNested = true
        _getterName.optimizeNested = true
        _setterName.optimizeNested = true
    }
    
    init {
        // Each property is paired with a string key, and the keys match the field names that print
        // shows.
        bindableChildren.add("transformGetter" to _transformGetter)
        bindableChildren.add("transformSetter" to _transformSetter)
        bindableChildren.add("getterName" to _getterName)
        bindableChildren.add("setterName" to _setterName)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every field, including the page fields passed to the base class, in the same
        // order the marshaller writes them.
        printer.println("PropertyToMethodModel (")
        printer.indent {
            print("propertyName = "); propertyName.print(printer); println()
            print("canTransformGetter = "); canTransformGetter.print(printer); println()
            print("canTransformSetter = "); canTransformSetter.print(printer); println()
            print("transformGetter = "); _transformGetter.print(printer); println()
            print("transformSetter = "); _transformSetter.print(printer); println()
            print("getterName = "); _getterName.print(printer); println()
            print("setterName = "); _setterName.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
