/*
 * Models the state of an introduce-field refactoring page as a set of synchronizable optional
 * properties on top of AbstractPage, and serializes it through its companion marshaller. read and
 * write walk the same fixed field order: the id, the access modifier name list, twelve
 * page-specific properties, and then the title, description, continue flag and validation signal
 * that are passed up to AbstractPage. The public constructor starts every property empty, while
 * read rebuilds the properties from a buffer and reattaches the id that was read. Both init blocks
 * run on either path, configuring the properties and registering them in bindableChildren.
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
 * The primary constructor is private, so instances come only from the secondary constructor or
 * from read. accessModifierNames is a plain list written as is, while every other page value is an
 * RdOptionalProperty or RdSignal that carries its own state.
 */
class IntroduceFieldModel private constructor(
    val accessModifierNames: List<String>,
    private val _newName: RdOptionalProperty<String>,
    private val _nameSuggestions: RdOptionalProperty<IntroduceFieldModelSuggestions>,
    private val _introduceType: RdOptionalProperty<IntroduceFieldTypeEnum>,
    private val _visibility: RdOptionalProperty<IntroduceFieldVisibility>,
    private val _makeStatic: RdOptionalProperty<Boolean>,
    private val _makeReadonly: RdOptionalProperty<Boolean>,
    private val _memberEnabled: RdOptionalProperty<Boolean>,
    private val _initializerEnabled: RdOptionalProperty<Boolean>,
    private val _constructorEnabled: RdOptionalProperty<Boolean>,
    private val _constantEnabled: RdOptionalProperty<Boolean>,
    private val _staticEnabled: RdOptionalProperty<Boolean>,
    private val _readonlyEnabled: RdOptionalProperty<Boolean>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)
{
    //companion
    
    companion object : IMarshaller<IntroduceFieldModel> {
        /**
         * Reports the runtime class that this marshaller reads and writes.
         */
        override val _type: Class<IntroduceFieldModel> = IntroduceFieldModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntroduceFieldModel  {
            // The id comes first because write emits value.rdid before anything else, and withId
            // puts it back on the rebuilt object at the end.
            val _id = RdId.read(buffer)
            val accessModifierNamesLength = buffer.readInt()
            // A list is encoded as an Int count followed by that many strings. A negative count is
            // rejected with an exception, so it never reaches the ArrayList constructor.
            if (accessModifierNamesLength < 0) throw NullPointerException("Length of array is negative: $accessModifierNamesLength")
            val accessModifierNames = ArrayList<String>(accessModifierNamesLength)
            // The range 1..n is empty when n is 0, so an empty list reads no strings. With n = 3,
            // exactly three strings are consumed, which leaves the buffer positioned at the first
            // property.
            for (i in 1..accessModifierNamesLength) accessModifierNames.add(buffer.readString())
            // Each property is read with the same marshaller that the secondary constructor gives
            // it, and in the exact order that write uses. Swapping any two lines here or in write
            // would make every field after them read the wrong bytes.
            val _newName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _nameSuggestions = RdOptionalProperty.read(ctx, buffer, IntroduceFieldModelSuggestions)
            val _introduceType = RdOptionalProperty.read(ctx, buffer, IntroduceFieldTypeEnum.marshaller)
            val _visibility = RdOptionalProperty.read(ctx, buffer, IntroduceFieldVisibility.marshaller)
            val _makeStatic = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _makeReadonly = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _memberEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _initializerEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _constructorEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _constantEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _staticEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _readonlyEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // title and description are plain strings rather than properties, so their values are
            // fixed once the object is built.
            val title = buffer.readString()
            val description = buffer.readString()
            // These last four values are handed to AbstractPage through the constructor rather
            // than kept as fields of this class.
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = IntroduceFieldModel(
                accessModifierNames,
                _newName,
                _nameSuggestions,
                _introduceType,
                _visibility,
                _makeStatic,
                _makeReadonly,
                _memberEnabled,
                _initializerEnabled,
                _constructorEnabled,
                _constantEnabled,
                _staticEnabled,
                _readonlyEnabled,
                title,
                description,
                _continueEnabled,
                _validationResult
            )
            // Returns the model with the id read at the start attached to it.
            return res.withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntroduceFieldModel)  {
            // The write order must stay identical to read: the id, the list count and items, the
            // twelve page properties, and then the AbstractPage fields.
            value.rdid.write(buffer)
            // The count goes before the items so that read can size its list and know when to
            // stop. For a list of "private" and "public", it writes 2 and then the two strings.
            buffer.writeInt(value.accessModifierNames.size)
            for (s in value.accessModifierNames) buffer.writeString(s)
            RdOptionalProperty.write(ctx, buffer, value._newName)
            RdOptionalProperty.write(ctx, buffer, value._nameSuggestions)
            RdOptionalProperty.write(ctx, buffer, value._introduceType)
            RdOptionalProperty.write(ctx, buffer, value._visibility)
            RdOptionalProperty.write(ctx, buffer, value._makeStatic)
            RdOptionalProperty.write(ctx, buffer, value._makeReadonly)
            RdOptionalProperty.write(ctx, buffer, value._memberEnabled)
            RdOptionalProperty.write(ctx, buffer, value._initializerEnabled)
            RdOptionalProperty.write(ctx, buffer, value._constructorEnabled)
            RdOptionalProperty.write(ctx, buffer, value._constantEnabled)
            RdOptionalProperty.write(ctx, buffer, value._staticEnabled)
            RdOptionalProperty.write(ctx, buffer, value._readonlyEnabled)
            // These are the inherited values that were passed up through the constructor.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
    //fields
    val newName: IOptProperty<String> get() = _newName
    /**
     * This accessor and the ones after it return the same private property instance, typed as
     * IOptProperty, so callers depend on the interface rather than on RdOptionalProperty.
     */
    val nameSuggestions: IOptProperty<IntroduceFieldModelSuggestions> get() = _nameSuggestions
    val introduceType: IOptProperty<IntroduceFieldTypeEnum> get() = _introduceType
    val visibility: IOptProperty<IntroduceFieldVisibility> get() = _visibility
    val makeStatic: IOptProperty<Boolean> get() = _makeStatic
    val makeReadonly: IOptProperty<Boolean> get() = _makeReadonly
    val memberEnabled: IOptProperty<Boolean> get() = _memberEnabled
    val initializerEnabled: IOptProperty<Boolean> get() = _initializerEnabled
    val constructorEnabled: IOptProperty<Boolean> get() = _constructorEnabled
    val constantEnabled: IOptProperty<Boolean> get() = _constantEnabled
    val staticEnabled: IOptProperty<Boolean> get() = _staticEnabled
    val readonlyEnabled: IOptProperty<Boolean> get() = _readonlyEnabled
    //initializer
    init {
        // setOptimizeNested(true) is applied to every page property except nameSuggestions, whose
        // value is an IntroduceFieldModelSuggestions object rather than a string, enum or Boolean.
        _newName.setOptimizeNested(true)
        _introduceType.setOptimizeNested(true)
        _visibility.setOptimizeNested(true)
        _makeStatic.setOptimizeNested(true)
        _makeReadonly.setOptimizeNested(true)
        _memberEnabled.setOptimizeNested(true)
        _initializerEnabled.setOptimizeNested(true)
        _constructorEnabled.setOptimizeNested(true)
        _constantEnabled.setOptimizeNested(true)
        _staticEnabled.setOptimizeNested(true)
        _readonlyEnabled.setOptimizeNested(true)
    }
    
    init {
        // Each property is added to the inherited bindableChildren list as a name-to-property
        // pair. The name strings match the accessor names, and all twelve page properties are
        // registered here, including nameSuggestions.
        bindableChildren.add("newName" to _newName)
        bindableChildren.add("nameSuggestions" to _nameSuggestions)
        bindableChildren.add("introduceType" to _introduceType)
        bindableChildren.add("visibility" to _visibility)
        bindableChildren.add("makeStatic" to _makeStatic)
        bindableChildren.add("makeReadonly" to _makeReadonly)
        bindableChildren.add("memberEnabled" to _memberEnabled)
        bindableChildren.add("initializerEnabled" to _initializerEnabled)
        bindableChildren.add("constructorEnabled" to _constructorEnabled)
        bindableChildren.add("constantEnabled" to _constantEnabled)
        bindableChildren.add("staticEnabled" to _staticEnabled)
        bindableChildren.add("readonlyEnabled" to _readonlyEnabled)
    }
    
    //secondary constructor
    constructor(
        accessModifierNames: List<String>,
        title: String,
        description: String
    ) : this(
        accessModifierNames,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<IntroduceFieldModelSuggestions>(IntroduceFieldModelSuggestions),
        RdOptionalProperty<IntroduceFieldTypeEnum>(IntroduceFieldTypeEnum.marshaller),
        RdOptionalProperty<IntroduceFieldVisibility>(IntroduceFieldVisibility.marshaller),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Writes a header line, then one "name = value" line per field inside an indented block,
        // including the inherited title, description, continueEnabled and validationResult.
        printer.println("IntroduceFieldModel (")
        printer.indent {
            print("accessModifierNames = "); accessModifierNames.print(printer); println()
            print("newName = "); _newName.print(printer); println()
            print("nameSuggestions = "); _nameSuggestions.print(printer); println()
            print("introduceType = "); _introduceType.print(printer); println()
            print("visibility = "); _visibility.print(printer); println()
            print("makeStatic = "); _makeStatic.print(printer); println()
            print("makeReadonly = "); _makeReadonly.print(printer); println()
            print("memberEnabled = "); _memberEnabled.print(printer); println()
            print("initializerEnabled = "); _initializerEnabled.print(printer); println()
            print("constructorEnabled = "); _constructorEnabled.print(printer); println()
            print("constantEnabled = "); _constantEnabled.print(printer); println()
            print("staticEnabled = "); _staticEnabled.print(printer); println()
            print("readonlyEnabled = "); _readonlyEnabled.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        // The closing parenthesis uses print rather than println, so the caller decides what
        // follows it.
        printer.print(")")
    }
}
