/*
 * Describes the Invert Boolean refactoring page as a reactive model exchanged between processes,
 * together with its buffer marshaller. The page holds an editable new name and two checkbox models
 * on top of the common AbstractPage title, description, continue-enabled property and validation
 * signal. The companion's read and write handle the same members in the same order, and read
 * rebuilds the page through the private constructor. The three nested view models are registered
 * as bindable children, so they are bound along with the page.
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
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdInvertBooleanPresentation private constructor(
    val newName: RdEditableTextViewModel,
    val invertInner: RdCheckBoxViewModel,
    val invertOuter: RdCheckBoxViewModel,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)
{
    //companion
    
    companion object : IMarshaller<RdInvertBooleanPresentation> {
        override val _type: Class<RdInvertBooleanPresentation> = RdInvertBooleanPresentation::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdInvertBooleanPresentation  {
            // Reading mirrors write field for field: id, new name, the inner and outer checkboxes,
            // title, description, continue-enabled, then validation result. A change to either
            // method must be matched in the other.
            val id = RdId.read(buffer)
            val newName = RdEditableTextViewModel.read(ctx, buffer)
            val invertInner = RdCheckBoxViewModel.read(ctx, buffer)
            val invertOuter = RdCheckBoxViewModel.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // The private constructor keeps the deserialized continue-enabled property and
            // validation signal instead of allocating new ones. withId then attaches the id read
            // first.
            return RdInvertBooleanPresentation(newName, invertInner, invertOuter, title, description, _continueEnabled, _validationResult).withId(id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdInvertBooleanPresentation)  {
            // The id is written first because read consumes it first.
            value.rdid.write(buffer)
            RdEditableTextViewModel.write(ctx, buffer, value.newName)
            RdCheckBoxViewModel.write(ctx, buffer, value.invertInner)
            RdCheckBoxViewModel.write(ctx, buffer, value.invertOuter)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //constructor
    init {
        // Only the three nested view models are registered here. Title and description are plain
        // strings, and the base-page property and signal are passed to AbstractPage.
        bindableChildren.add("newName" to newName)
        bindableChildren.add("invertInner" to invertInner)
        bindableChildren.add("invertOuter" to invertOuter)
    }
    
    /**
     * Public constructor for the creating side. It supplies a new, unset Bool optional property
     * for continue-enabled and a new RefactoringsValidationResult signal, so callers provide only
     * the visible content.
     */
    constructor(newName: RdEditableTextViewModel, invertInner: RdCheckBoxViewModel, invertOuter: RdCheckBoxViewModel, title: String, description: String) : this(
        newName,
        invertInner,
        invertOuter,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints members in wire order, each on its own indented line. The closing parenthesis is
        // left without a newline.
        printer.println("RdInvertBooleanPresentation (")
        printer.indent {
            print("newName = "); newName.print(printer); println()
            print("invertInner = "); invertInner.print(printer); println()
            print("invertOuter = "); invertOuter.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
