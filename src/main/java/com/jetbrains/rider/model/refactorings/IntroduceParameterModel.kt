/*
 * Models the introduce-parameter refactoring page as a serializable object: fixed data (suggested
 * names, whether the parameter may be made default, the removable and lambda parameter lists,
 * title and description) plus optional properties and a validation signal that can change later.
 * The companion marshaller writes and reads every field in one fixed order, with the id first. The
 * private constructor rebuilds the object from those decoded parts, while the public one creates
 * fresh empty properties and a fresh signal. Both paths register the changeable parts and the
 * element lists as bindable children, and print dumps every field.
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
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

@Suppress("unused")
class IntroduceParameterModel : AbstractPage {
    /**
     * Serves as the marshaller for this type, so read must consume exactly what write produced,
     * field by field in the same order; reordering or adding a field on one side only would
     * misalign every later value in the buffer.
     */
    companion object : IMarshaller<IntroduceParameterModel> {
        override val _type: Class<IntroduceParameterModel> = IntroduceParameterModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntroduceParameterModel {
            // The id comes first because write emits value.rdid before anything else, and it is
            // reattached through withId at the end of read.
            val id = RdId.read(buffer)
            // Each list is a count followed by its items, so ["a", "b"] arrives as 2 and then two
            // strings. A count of 0 makes the range 1..0 empty, so nothing more is read, and a
            // negative count aborts the read with an exception.
            val suggestions = buffer.readInt().let { size -> if (size < 0) throw NullPointerException("Length of array is negative: $size"); ArrayList<String>(size).also { for (_i in 1..size) { it += buffer.readString() } } }
            val canBeMadeDefault = buffer.readBoolean()
            // Each property is decoded with the marshaller for its value type (String or Bool),
            // matching the marshallers the public constructor gives the fresh properties.
            val _newName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _typePreview = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _makeDefault = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The removable and lambda lists share the element marshaller and the same count
            // prefix, but they must stay in this order, removable first, to match write.
            val removableParameters = buffer.readInt().let { size -> if (size < 0) throw NullPointerException("Length of array is negative: $size"); ArrayList<IntroduceParameterElementModel>(size).also { for (_i in 1..size) { it += IntroduceParameterElementModel.read(ctx, buffer) } } }
            val lambdaParameters = buffer.readInt().let { size -> if (size < 0) throw NullPointerException("Length of array is negative: $size"); ArrayList<IntroduceParameterElementModel>(size).also { for (_i in 1..size) { it += IntroduceParameterElementModel.read(ctx, buffer) } } }
            val title = buffer.readString()
            val description = buffer.readString()
            // The continueEnabled property and the validationResult signal come last because they
            // are the AbstractPage parts, written after title and description.
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return IntroduceParameterModel(suggestions, canBeMadeDefault, _newName, _typePreview, _makeDefault, removableParameters, lambdaParameters, title, description, _continueEnabled, _validationResult).withId(id)
        }
        
        /**
         * Mirrors read exactly: the id, the suggestions count and strings, the flag, three
         * properties, the two counted element lists, title, description, continueEnabled and the
         * signal.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntroduceParameterModel)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.suggestions.size); for (_v1 in value.suggestions) {buffer.writeString(_v1)}
            buffer.writeBoolean(value.canBeMadeDefault)
            RdOptionalProperty.write(ctx, buffer, value._newName)
            RdOptionalProperty.write(ctx, buffer, value._typePreview)
            RdOptionalProperty.write(ctx, buffer, value._makeDefault)
            buffer.writeInt(value.removableParameters.size); for (_v2 in value.removableParameters) {IntroduceParameterElementModel.write(ctx, buffer, _v2)}
            buffer.writeInt(value.lambdaParameters.size); for (_v3 in value.lambdaParameters) {IntroduceParameterElementModel.write(ctx, buffer, _v3)}
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val suggestions: List<String>
    val canBeMadeDefault: Boolean
    /**
     * The three properties are exposed only through the IOptProperty interface, so outside code
     * uses that interface rather than the RdOptionalProperty fields.
     */
    val newName: IOptProperty<String> get() = _newName
    val typePreview: IOptProperty<String> get() = _typePreview
    val makeDefault: IOptProperty<Boolean> get() = _makeDefault
    val removableParameters: List<IntroduceParameterElementModel>
    val lambdaParameters: List<IntroduceParameterElementModel>
    
    /**
     * Private because only read supplies already-decoded properties and signal; other callers go
     * through the public constructor, which builds empty ones.
     */
    private constructor(
        suggestions: List<String>,
        canBeMadeDefault: Boolean,
        _newName: RdOptionalProperty<String>,
        _typePreview: RdOptionalProperty<String>,
        _makeDefault: RdOptionalProperty<Boolean>,
        removableParameters: List<IntroduceParameterElementModel>,
        lambdaParameters: List<IntroduceParameterElementModel>,
        title: String,
        description: String,
        _continueEnabled: RdOptionalProperty<Boolean>,
        _validationResult: RdSignal<RefactoringsValidationResult>
    ) : super(title, description, _continueEnabled, _validationResult){
        this.suggestions = suggestions
        this.canBeMadeDefault = canBeMadeDefault
        this._newName = _newName
        this._typePreview = _typePreview
        this._makeDefault = _makeDefault
        this.removableParameters = removableParameters
        this.lambdaParameters = lambdaParameters
        // Set on all three properties in both construction paths, since the public constructor
        // also delegates here.
        _newName.optimizeNested = true
        _typePreview.optimizeNested = true
        _makeDefault.optimizeNested = true
        
        // Each child is paired with its name, and the names match the labels print uses; the plain
        // suggestions list and canBeMadeDefault flag are not registered.
        bindableChildren.add("newName" to _newName)
        bindableChildren.add("typePreview" to _typePreview)
        bindableChildren.add("makeDefault" to _makeDefault)
        bindableChildren.add("removableParameters" to removableParameters)
        bindableChildren.add("lambdaParameters" to lambdaParameters)
    }
    //secondary constructor
    constructor(
        suggestions: List<String>,
        canBeMadeDefault: Boolean,
        removableParameters: List<IntroduceParameterElementModel>,
        lambdaParameters: List<IntroduceParameterElementModel>,
        title: String,
        description: String
    ) : this(
        suggestions,
        canBeMadeDefault,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        removableParameters,
        lambdaParameters,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //private
    private val _newName: RdOptionalProperty<String>
    /**
     * Assigned only in the private constructor, from either decoded or newly created properties.
     */
    private val _typePreview: RdOptionalProperty<String>
    private val _makeDefault: RdOptionalProperty<Boolean>
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints the fields in the same order the marshaller writes them, including the inherited
        // title, description, continueEnabled and validationResult.
        printer.println("IntroduceParameterModel (")
        printer.indent {
            print("suggestions = "); suggestions.print(printer); println()
            print("canBeMadeDefault = "); canBeMadeDefault.print(printer); println()
            print("newName = "); _newName.print(printer); println()
            print("typePreview = "); _typePreview.print(printer); println()
            print("makeDefault = "); _makeDefault.print(printer); println()
            print("removableParameters = "); removableParameters.print(printer); println()
            print("lambdaParameters = "); lambdaParameters.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
