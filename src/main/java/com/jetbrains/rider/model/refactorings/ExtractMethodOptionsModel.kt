/*
 * Describes the options page of an extract-method refactoring as a serializable model. Plain
 * Boolean and list values are fixed at construction, while editable or updatable settings live in
 * optional reactive properties. The companion marshaller writes the id, then every field in one
 * fixed order, and read consumes them in that same order, rebuilding the model through the private
 * constructor and restoring its id. The init blocks register the properties as bindable children
 * under their field names. print dumps every field, including the title, description, continue
 * flag and validation signal passed to AbstractPage.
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
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The primary constructor takes already-built properties and a signal. It is private, so only the
 * secondary constructor and the marshaller's read create instances; read passes properties decoded
 * from the buffer.
 */
class ExtractMethodOptionsModel private constructor(
    val nameEnabled : Boolean, 
    newName : RdOptionalProperty<String>, 
    val returnComboEnabled : Boolean, 
    val possibleReturnValues : List<String>, 
    returnValueIndex : RdOptionalProperty<Int>, 
    val canMakeStatic : Boolean, 
    canMakeVirtual : RdOptionalProperty<Boolean>, 
    makeStatic : RdOptionalProperty<Boolean>, 
    makeVirtual : RdOptionalProperty<Boolean>, 
    val canChangeAccessRights : Boolean, 
    enablePrivate : RdOptionalProperty<Boolean>, 
    accessRights : RdOptionalProperty<ExtractMethodVisibility>, 
    val canMoveParameters : Boolean, 
    parameters : RdOptionalProperty<ExtractMethodParameterListModel>, 
    previewText : RdOptionalProperty<String>,
    title : String, 
    description : String,
    continueEnabled : RdOptionalProperty<Boolean>,
    validationResult : RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, continueEnabled, validationResult) {
    /**
     * Creates a fresh model from the fixed flags and texts. Each reactive property is built with
     * only the marshaller for its value type and no initial value passed, so values are set after
     * construction.
     */
    constructor(
        nameEnabled : Boolean, 
        returnComboEnabled : Boolean, 
        possibleReturnValues : List<String>, 
        canMakeStatic : Boolean, 
        canChangeAccessRights : Boolean, 
        canMoveParameters : Boolean,
        title : String,
        description : String
    ) : this(
        nameEnabled, 
        RdOptionalProperty(FrameworkMarshallers.String), 
        returnComboEnabled, 
        possibleReturnValues, 
        RdOptionalProperty(FrameworkMarshallers.Int), 
        canMakeStatic, 
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        canChangeAccessRights, 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(ExtractMethodVisibility.marshaller), 
        canMoveParameters, 
        RdOptionalProperty(ExtractMethodParameterListModel), 
        RdOptionalProperty(FrameworkMarshallers.String), 
        title, 
        description, 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdSignal(RefactoringsValidationResult)
    )
    //companion
    
    companion object : IMarshaller<ExtractMethodOptionsModel> {
        override val _type: Class<ExtractMethodOptionsModel> = ExtractMethodOptionsModel::class.java
        
        // Fields are read in exactly the order write emits them, so any reordering or added field
        // must be made in both methods or every later field is misread.
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtractMethodOptionsModel  {
            // The id comes first in the buffer and is kept until the end, where it is attached to
            // the rebuilt model.
            val id = RdId.read(buffer)
            val nameEnabled = buffer.readBoolean()
            val newName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val returnComboEnabled = buffer.readBoolean()
            // possibleReturnValues travels as a count followed by that many strings. For example,
            // ["a", "b"] is the int 2 then two strings, and a count of 0 makes the 1..0 loop run
            // no times, giving an empty list.
            val possibleReturnValuesSize = buffer.readInt()
            // write always emits a non-negative size, so a negative count is rejected before it is
            // used as the list capacity.
            if (possibleReturnValuesSize < 0) throw NullPointerException("Length of array is negative: $possibleReturnValuesSize")
            val possibleReturnValues = ArrayList<String>(possibleReturnValuesSize)
            for (i in 1..possibleReturnValuesSize) possibleReturnValues.add(buffer.readString())
            val returnValueIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val canMakeStatic = buffer.readBoolean()
            val canMakeVirtual = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val makeStatic = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val makeVirtual = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val canChangeAccessRights = buffer.readBoolean()
            val enablePrivate = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val accessRights = RdOptionalProperty.read(ctx, buffer, ExtractMethodVisibility.marshaller)
            val canMoveParameters = buffer.readBoolean()
            val parameters = RdOptionalProperty.read(ctx, buffer, ExtractMethodParameterListModel)
            val previewText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // Arguments go to the private constructor by position, so this order must match its
            // parameter list; here it matches the wire order too.
            val res = ExtractMethodOptionsModel(
                nameEnabled,
                newName,
                returnComboEnabled,
                possibleReturnValues,
                returnValueIndex,
                canMakeStatic,
                canMakeVirtual,
                makeStatic,
                makeVirtual,
                canChangeAccessRights,
                enablePrivate,
                accessRights,
                canMoveParameters,
                parameters,
                previewText,
                title,
                description,
                continueEnabled,
                validationResult
            )
            // Attaches the id read at the start, so the rebuilt model carries the same id as the
            // instance that was written.
            return res.withId(id)
        }
        
        // Writes the private backing RdOptionalProperty instances rather than the public interface
        // views. _continueEnabled and _validationResult are not declared in this class, so they
        // are reached through the AbstractPage base.
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtractMethodOptionsModel)  {
            value.rdid.write(buffer)
            buffer.writeBoolean(value.nameEnabled)
            RdOptionalProperty.write(ctx, buffer, value._newName)
            buffer.writeBoolean(value.returnComboEnabled)
            // The size goes before the elements so read knows how many strings to consume.
            buffer.writeInt(value.possibleReturnValues.size)
            for (v in value.possibleReturnValues) buffer.writeString(v)
            RdOptionalProperty.write(ctx, buffer, value._returnValueIndex)
            buffer.writeBoolean(value.canMakeStatic)
            RdOptionalProperty.write(ctx, buffer, value._canMakeVirtual)
            RdOptionalProperty.write(ctx, buffer, value._makeStatic)
            RdOptionalProperty.write(ctx, buffer, value._makeVirtual)
            buffer.writeBoolean(value.canChangeAccessRights)
            RdOptionalProperty.write(ctx, buffer, value._enablePrivate)
            RdOptionalProperty.write(ctx, buffer, value._accessRights)
            buffer.writeBoolean(value.canMoveParameters)
            RdOptionalProperty.write(ctx, buffer, value._parameters)
            RdOptionalProperty.write(ctx, buffer, value._previewText)
            // title and description are plain strings, written after all the option properties and
            // read back at the same position.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val newName : IOptProperty<String> get() = _newName
    /**
     * Each setting is held in a private RdOptionalProperty and exposed through an interface
     * getter. Serialization, binding and print use the concrete property, while callers see only
     * the interface.
     */
    private val _newName : RdOptionalProperty<String> = newName
    
    val returnValueIndex : IOptProperty<Int> get() = _returnValueIndex
    private val _returnValueIndex : RdOptionalProperty<Int> = returnValueIndex
    
    /**
     * canMakeVirtual, enablePrivate and previewText are exposed as IOptPropertyView rather than
     * IOptProperty. Callers get only a view of these, while the other settings are typed as
     * writable properties on their public getter.
     */
    val canMakeVirtual : IOptPropertyView<Boolean> get() = _canMakeVirtual
    private val _canMakeVirtual : RdOptionalProperty<Boolean> = canMakeVirtual
    
    val makeStatic : IOptProperty<Boolean> get() = _makeStatic
    private val _makeStatic : RdOptionalProperty<Boolean> = makeStatic
    
    val makeVirtual : IOptProperty<Boolean> get() = _makeVirtual
    private val _makeVirtual : RdOptionalProperty<Boolean> = makeVirtual
    
    val enablePrivate : IOptPropertyView<Boolean> get() = _enablePrivate
    private val _enablePrivate : RdOptionalProperty<Boolean> = enablePrivate
    
    val accessRights : IOptProperty<ExtractMethodVisibility> get() = _accessRights
    private val _accessRights : RdOptionalProperty<ExtractMethodVisibility> = accessRights
    
    val parameters : IOptProperty<ExtractMethodParameterListModel> get() = _parameters
    private val _parameters : RdOptionalProperty<ExtractMethodParameterListModel> = parameters
    
    val previewText : IOptPropertyView<String> get() = _previewText
    private val _previewText : RdOptionalProperty<String> = previewText
    
    //initializer
    init {
        // optimizeNested is switched on for the properties holding strings, ints, Booleans and the
        // visibility enum. _parameters, whose value is a bindable ExtractMethodParameterListModel,
        // keeps its default.
        _newName.optimizeNested = true
        _returnValueIndex.optimizeNested = true
        _canMakeVirtual.optimizeNested = true
        _makeStatic.optimizeNested = true
        _makeVirtual.optimizeNested = true
        _enablePrivate.optimizeNested = true
        _accessRights.optimizeNested = true
        _previewText.optimizeNested = true
    }
    
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block placed
     * after the backing fields sees them already assigned. Each property is registered under its
     * field name as a bindable child.
     */
    init {
        bindableChildren.add("newName" to _newName)
        bindableChildren.add("returnValueIndex" to _returnValueIndex)
        bindableChildren.add("canMakeVirtual" to _canMakeVirtual)
        bindableChildren.add("makeStatic" to _makeStatic)
        bindableChildren.add("makeVirtual" to _makeVirtual)
        bindableChildren.add("enablePrivate" to _enablePrivate)
        bindableChildren.add("accessRights" to _accessRights)
        bindableChildren.add("parameters" to _parameters)
        bindableChildren.add("previewText" to _previewText)
    }
    
    /**
     * Prints fixed values directly and properties through their own print, each on its own
     * indented line. It closes with a parenthesis and no trailing newline, leaving what follows to
     * the caller.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("ExtractMethodOptionsModel (")
        printer.indent {
            print("nameEnabled = "); nameEnabled.print(printer); println()
            print("newName = "); _newName.print(printer); println()
            print("returnComboEnabled = "); returnComboEnabled.print(printer); println()
            print("possibleReturnValues = "); possibleReturnValues.print(printer); println()
            print("returnValueIndex = "); _returnValueIndex.print(printer); println()
            print("canMakeStatic = "); canMakeStatic.print(printer); println()
            print("canMakeVirtual = "); _canMakeVirtual.print(printer); println()
            print("makeStatic = "); _makeStatic.print(printer); println()
            print("makeVirtual = "); _makeVirtual.print(printer); println()
            print("canChangeAccessRights = "); canChangeAccessRights.print(printer); println()
            print("enablePrivate = "); _enablePrivate.print(printer); println()
            print("accessRights = "); _accessRights.print(printer); println()
            print("canMoveParameters = "); canMoveParameters.print(printer); println()
            print("parameters = "); _parameters.print(printer); println()
            print("previewText = "); _previewText.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
    
}
