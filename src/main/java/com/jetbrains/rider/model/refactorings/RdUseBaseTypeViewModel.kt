/*
 * Describes a refactoring wizard page built on AbstractPage, with two optional boolean options and
 * a selection collection of base types. The companion marshaller writes and reads these in one
 * shared order: the id, both options, the collection, and then the page's title, description,
 * continue flag and validation signal. The public secondary constructor takes only the collection
 * and the texts, and creates fresh reactive objects for everything else. The private constructor
 * used by read keeps the deserialized objects instead. The getters at the end expose the two
 * private options as IOptProperty.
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

class RdUseBaseTypeViewModel private constructor(
    private val _changeTypeOf : RdOptionalProperty<Boolean>,
    private val _changeIs : RdOptionalProperty<Boolean>,
    val baseTypes : RdSelectionCollection,
    title : String,
    description : String,
    _continueEnabled : RdOptionalProperty<Boolean>,
    _validationResult : RdSignal<RefactoringsValidationResult>
) : AbstractPage( title, description, _continueEnabled, _validationResult
)
{
    //constructor
    init{
        // Both option properties get this setting before the later init block registers them as
        // children.
        _changeTypeOf.setOptimizeNested(true)
        _changeIs.setOptimizeNested(true)
    }
    //companion
    
    companion object : IMarshaller<RdUseBaseTypeViewModel> {
        override val _type : Class<RdUseBaseTypeViewModel> = RdUseBaseTypeViewModel::class.java
    
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUseBaseTypeViewModel  {
            // The read order mirrors write field for field. changeTypeOf and changeIs share one
            // type, so if the two sides swapped them, the options would be silently exchanged
            // rather than causing a failure.
            val id = RdId.read(buffer)
            val _changeTypeOf = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _changeIs = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val baseTypes = RdSelectionCollection.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // The private constructor keeps the deserialized properties and signal rather than
            // making new ones.
            val res = RdUseBaseTypeViewModel(
                _changeTypeOf,
                _changeIs,
                baseTypes,
                title,
                description,
                _continueEnabled,
                _validationResult
            )
            // Assigns the id that was sent, so both sides refer to the same entity.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUseBaseTypeViewModel)  {
            // Writes the id first, then the rest in the same order that read consumes them.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._changeTypeOf)
            RdOptionalProperty.write(ctx, buffer, value._changeIs)
            RdSelectionCollection.write(ctx, buffer, value.baseTypes)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //initializer
    init {
        // Registered names drop the leading underscore, matching the getters and the printed
        // labels.
        bindableChildren.add("changeTypeOf" to _changeTypeOf)
        bindableChildren.add("changeIs" to _changeIs)
        bindableChildren.add("baseTypes" to baseTypes)
    }
    //secondary constructor
    constructor(
        baseTypes : RdSelectionCollection,
        title : String,
        description : String
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        baseTypes,
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each field, including the inherited page fields, on its own indented line, and
        // closes with a parenthesis.
        printer.println("RdUseBaseTypeViewModel (")
        printer.indent {
            print("changeTypeOf = "); _changeTypeOf.print(printer); println()
            print("changeIs = "); _changeIs.print(printer); println()
            print("baseTypes = "); baseTypes.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Both getters return the private RdOptionalProperty instances typed as IOptProperty, so
     * callers use the interface rather than the concrete class.
     */
    val changeTypeOf: IOptProperty<Boolean> get() = _changeTypeOf
    val changeIs: IOptProperty<Boolean> get() = _changeIs
}
