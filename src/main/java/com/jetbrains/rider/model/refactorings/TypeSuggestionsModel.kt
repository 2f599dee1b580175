/*
 * Models a refactoring page listing type-suggestion elements, on top of the page fields held by
 * AbstractPage: title, description, a continueEnabled optional Boolean and a validationResult
 * signal. Its marshaller writes the id, the element count and each element through the element
 * marshaller, then the title, description, property and signal, and read mirrors that order
 * exactly. Registering the element list as a bindable child means binding the page also binds
 * every element and its resolution property. The secondary constructor creates a new property and
 * signal, while read passes in the ones it rebuilt.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class TypeSuggestionsModel private constructor(
    val elements: List<com.jetbrains.rider.model.refactorings.TypeSuggestionsElementModel>,
    title: kotlin.String,
    description: kotlin.String,
    _continueEnabled: com.jetbrains.rider.framework.impl.RdOptionalProperty<kotlin.Boolean>,
    _validationResult: com.jetbrains.rider.framework.impl.RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title,
    description,
    _continueEnabled,
    _validationResult
) {
    //companion
    
    companion object : IMarshaller<TypeSuggestionsModel> {
        override val _type: Class<TypeSuggestionsModel> = TypeSuggestionsModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TypeSuggestionsModel  {
            val id = RdId.read(buffer)
            val count = buffer.readInt()
            // Rejects a negative element count; a count of zero yields an empty list.
            if (count < 0) throw NullPointerException("Length of array is negative: $count")
            val elements = ArrayList<TypeSuggestionsElementModel>(count)
            // Each element read consumes its own id, name, candidate list and property, leaving
            // the buffer at the next element or at the title.
            for (i in 1..count) elements.add(TypeSuggestionsElementModel.read(ctx, buffer))
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = com.jetbrains.rider.framework.impl.RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return TypeSuggestionsModel(elements, title, description, continueEnabled, validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TypeSuggestionsModel)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.elements.size)
            // Elements go before the page fields because read parses them first; with two elements
            // the buffer holds the id, 2, the first element's data, the second's, then title and
            // description.
            for (v in value.elements) TypeSuggestionsElementModel.write(ctx, buffer, v)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            com.jetbrains.rider.framework.impl.RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
    
    //initializer
    init {
        // The list itself is the child; its elements are reached through it when the page is
        // bound.
        bindableChildren.add("elements" to elements)
    }
    //secondary constructor
    constructor(
        elements: List<com.jetbrains.rider.model.refactorings.TypeSuggestionsElementModel>,
        title: kotlin.String,
        description: kotlin.String
    ) : this(
        elements,
        title,
        description,
        com.jetbrains.rider.framework.impl.RdOptionalProperty(FrameworkMarshallers.Bool),
        com.jetbrains.rider.framework.impl.RdSignal(RefactoringsValidationResult)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TypeSuggestionsModel (")
        printer.indent {
            print("elements = "); elements.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
