/*
 * Describes the page for turning a constructor into a factory: two optional strings for the
 * factory name and class, a list of suggested names, and a completion list for the class field,
 * plus the inherited title, description, continue flag and validation signal. The secondary
 * constructor wraps a given name list with fresh reactive members, and the companion marshaller
 * rebuilds every member from a buffer in the order write emits them. Only the reactive members
 * become bindable children; the suggested names are an ordinary read-only List carried inside the
 * serialized page.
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
import com.jetbrains.rider.model.uiautomation.RefactoringCompletionList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ConstructorToFactoryModel private constructor(
    private val _factoryName: RdOptionalProperty<String>,
    private val _factoryClass: RdOptionalProperty<String>,
    val possibleFactoryNames: List<String>,
    private val _factoryClassCompletion: RdOptionalProperty<RefactoringCompletionList>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)
 {
    //companion
    
    companion object : IMarshaller<ConstructorToFactoryModel> {
        override val _type: Class<ConstructorToFactoryModel> = ConstructorToFactoryModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ConstructorToFactoryModel  {
            // The identifier comes first because write emits rdid before any field; it is attached
            // with withId once the page is built.
            val id = RdId.read(buffer)
            val factoryName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val factoryClass = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // Length-prefixed list of strings
            val size = buffer.readInt()
            // A negative count is refused before the list is allocated. For size 2 the range 1..2
            // reads two strings in order; for size 0 the range 1..0 is empty and the list stays
            // empty.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val possibleFactoryNames = ArrayList<String>(size)
            for (i in 1..size) possibleFactoryNames.add(buffer.readString())
            // The completion list follows the names here, so write must also emit it after the
            // names.
            val factoryClassCompletion = RdOptionalProperty.read(ctx, buffer, RefactoringCompletionList)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return ConstructorToFactoryModel(factoryName, factoryClass, possibleFactoryNames, factoryClassCompletion, title, description, continueEnabled, validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ConstructorToFactoryModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._factoryName)
            RdOptionalProperty.write(ctx, buffer, value._factoryClass)
            // The count is written before the names so read knows how many strings to consume, and
            // names are written in list order, which read preserves.
            buffer.writeInt(value.possibleFactoryNames.size)
            for (name in value.possibleFactoryNames) buffer.writeString(name)
            RdOptionalProperty.write(ctx, buffer, value._factoryClassCompletion)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val factoryName: IOptProperty<String> get() = _factoryName
    val factoryClass: IOptProperty<String> get() = _factoryClass
    val factoryClassCompletion: IOptProperty<RefactoringCompletionList> get() = _factoryClassCompletion
    //initializer
    init
    {
        // optimizeNested is set only on the two string properties, before they are registered; the
        // completion list keeps its default.
        _factoryName.optimizeNested = true
        _factoryClass.optimizeNested = true
        bindableChildren.add("factoryName" to _factoryName)
        bindableChildren.add("factoryClass" to _factoryClass)
        bindableChildren.add("factoryClassCompletion" to _factoryClassCompletion)
    }
    
    //secondary constructor
    constructor(possibleFactoryNames: List<String>, title: String, description: String) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        possibleFactoryNames,
        RdOptionalProperty<RefactoringCompletionList>(RefactoringCompletionList),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The plain name list is printed between factoryClass and factoryClassCompletion, the same
        // position it holds on the wire.
        printer.println("ConstructorToFactoryModel (")
        printer.indent {
            print("factoryName = "); _factoryName.print(printer); println()
            print("factoryClass = "); _factoryClass.print(printer); println()
            print("possibleFactoryNames = "); possibleFactoryNames.print(printer); println()
            print("factoryClassCompletion = "); _factoryClassCompletion.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
