/*
 * Describes a refactoring wizard page built on AbstractPage. It carries a flag for an existing
 * declaration, a folder-name editor, two selection collections, a navigate signal and an optional
 * boolean for reusing an existing type declaration. The companion marshaller writes and reads
 * these in one fixed sequence: the id, the flag, the child view models, the optional property, and
 * then the page's title, description, continue flag and validation signal. Construction hands the
 * page fields up to AbstractPage, the init blocks set up and register the reactive children, and
 * the getter at the end exposes the private property through its interface type.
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

class RdType2PartialViewModel private constructor(
    val hasExistingDeclaration : Boolean,
    val folderName : RdEditableTextViewModel,
    val parts : RdSelectionCollection,
    val navigate : RdSignalViewModel,
    val items : RdSelectionCollection,
    private val _useExistingTypeDeclaration : RdOptionalProperty<Boolean>,
    title : String,
    description : String,
    _continueEnabled : RdOptionalProperty<Boolean>,
    _validationResult : RdSignal<RefactoringsValidationResult>
) : AbstractPage( title, description, _continueEnabled, _validationResult
)
{
    //constructor
    init{
        // Only the private useExistingTypeDeclaration property gets this setting in this class;
        // the continue-enabled property passed to AbstractPage is not touched here.
        _useExistingTypeDeclaration.setOptimizeNested(true)
    }
    //companion
    
    companion object : IMarshaller<RdType2PartialViewModel> {
        override val _type : Class<RdType2PartialViewModel> = RdType2PartialViewModel::class.java
    
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdType2PartialViewModel  {
            // Every read below must follow write in exactly the same order, because the buffer
            // holds no field names; reading parts and items in swapped order, for instance, would
            // bind each collection to the other's data without any error.
            val id = RdId.read(buffer)
            val hasExistingDeclaration = buffer.readBoolean()
            val folderName = RdEditableTextViewModel.read(ctx, buffer)
            val parts = RdSelectionCollection.read(ctx, buffer)
            val navigate = RdSignalViewModel.read(ctx, buffer)
            val items = RdSelectionCollection.read(ctx, buffer)
            // Optional booleans are read with the framework Bool marshaller, the same one the
            // secondary constructor uses when it creates fresh properties.
            val _useExistingTypeDeclaration = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // Goes through the private constructor so that the deserialized reactive objects are
            // kept, instead of new empty ones being created.
            val res = RdType2PartialViewModel(
                hasExistingDeclaration,
                folderName,
                parts,
                navigate,
                items,
                _useExistingTypeDeclaration,
                title,
                description,
                _continueEnabled,
                _validationResult
            )
            // Gives the new object the id sent by the writer, so both sides of the protocol refer
            // to the same entity.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdType2PartialViewModel)  {
            // The id is written first, matching the first value that read takes from the buffer.
            value.rdid.write(buffer)
            buffer.writeBoolean(value.hasExistingDeclaration)
            RdEditableTextViewModel.write(ctx, buffer, value.folderName)
            RdSelectionCollection.write(ctx, buffer, value.parts)
            RdSignalViewModel.write(ctx, buffer, value.navigate)
            RdSelectionCollection.write(ctx, buffer, value.items)
            RdOptionalProperty.write(ctx, buffer, value._useExistingTypeDeclaration)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //initializer
    init {
        // Kotlin runs init blocks in source order, so this block runs after the first one. The
        // private property is registered as useExistingTypeDeclaration without the underscore,
        // which matches the public getter and the printed label.
        bindableChildren.add("folderName" to folderName)
        bindableChildren.add("parts" to parts)
        bindableChildren.add("navigate" to navigate)
        bindableChildren.add("items" to items)
        bindableChildren.add("useExistingTypeDeclaration" to _useExistingTypeDeclaration)
    }
    //secondary constructor
    constructor(
        hasExistingDeclaration : Boolean,
        folderName : RdEditableTextViewModel,
        parts : RdSelectionCollection,
        navigate : RdSignalViewModel,
        items : RdSelectionCollection,
        title : String,
        description : String
    ) : this(
        hasExistingDeclaration,
        folderName,
        parts,
        navigate,
        items,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints every field, including the inherited page fields, on its own indented line
        // between the opening line and the closing parenthesis.
        printer.println("RdType2PartialViewModel (")
        printer.indent {
            print("hasExistingDeclaration = "); hasExistingDeclaration.print(printer); println()
            print("folderName = "); folderName.print(printer); println()
            print("parts = "); parts.print(printer); println()
            print("navigate = "); navigate.print(printer); println()
            print("items = "); items.print(printer); println()
            print("useExistingTypeDeclaration = "); _useExistingTypeDeclaration.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Exposes the private property typed as IOptProperty, so callers work through the interface
     * rather than the concrete RdOptionalProperty.
     */
    val useExistingTypeDeclaration: IOptProperty<Boolean> get() = _useExistingTypeDeclaration
}
