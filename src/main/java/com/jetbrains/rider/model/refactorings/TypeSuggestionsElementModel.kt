/*
 * Describes one parameter in a type-suggestion step: its name, a fixed list of candidate strings,
 * and an optional Int property named resolution that can change after the model is bound. The
 * companion marshaller writes the id, the name, the candidate count with each string, then the
 * property, and read consumes them in the same order, so the two must change together. The
 * secondary constructor supplies a fresh empty property, and the private one is used by read to
 * pass in the property it rebuilt. The init blocks register that property as a bindable child so
 * it binds along with this model.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class TypeSuggestionsElementModel private constructor(
    val parameterName: kotlin.String,
    val possibleResolutions: List<kotlin.String>,
    private val _resolution: com.jetbrains.rider.framework.impl.RdOptionalProperty<kotlin.Int>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<TypeSuggestionsElementModel> {
        override val _type: Class<TypeSuggestionsElementModel> = TypeSuggestionsElementModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TypeSuggestionsElementModel  {
            val id = RdId.read(buffer)
            val parameterName = buffer.readString()
            val count = buffer.readInt()
            // A negative count is rejected before anything is allocated; a count of zero gives an
            // empty list, because the range 1..0 runs no iterations.
            if (count < 0) throw NullPointerException("Length of array is negative: $count")
            val possibleResolutions = ArrayList<kotlin.String>(count)
            for (i in 1..count) possibleResolutions.add(buffer.readString())
            val resolution = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            // withId puts back the id read first, so the rebuilt model keeps the identity it was
            // written with.
            return TypeSuggestionsElementModel(parameterName, possibleResolutions, resolution).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TypeSuggestionsElementModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.parameterName)
            buffer.writeInt(value.possibleResolutions.size)
            for (v in value.possibleResolutions) buffer.writeString(v)
            // The property is written last, matching the position where read expects it.
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._resolution)
        }
    }
    
    //fields
    val resolution: IOptProperty<kotlin.Int> get() = _resolution
    //initializer
    init {
        _resolution.optimizeNested = true
    }
    
    init {
        bindableChildren.add("resolution" to _resolution)
    }
    //secondary constructor
    constructor(
        parameterName: kotlin.String,
        possibleResolutions: List<kotlin.String>
    ) : this(
        parameterName,
        possibleResolutions,
        com.jetbrains.rider.framework.impl.RdOptionalProperty(FrameworkMarshallers.Int)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TypeSuggestionsElementModel (")
        printer.indent {
            print("parameterName = "); parameterName.print(printer); println()
            print("possibleResolutions = "); possibleResolutions.print(printer); println()
            print("resolution = "); _resolution.print(printer); println()
        }
        printer.print(")")
    }
}
