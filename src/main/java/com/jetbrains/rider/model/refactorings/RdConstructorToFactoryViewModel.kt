/*
 * Models a dialog page with two editable text fields, factoryMethodName and className, plus the
 * title, description, continue-enabled flag and validation-result signal that it hands to
 * AbstractPage. The companion object serializes it: write puts the entity id first and then each
 * field in a fixed order, and read consumes that same order and rebuilds the page through the
 * private constructor. Code that builds a page directly uses the public constructor, which creates
 * new property and signal objects, while read passes in the deserialized ones. init registers the
 * two text models as named bindable children.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE", "ClassName", "UNUSED_ANONYMOUS_PARAMETER", "SpellCheckingInspection")
class RdConstructorToFactoryViewModel private constructor(
    val factoryMethodName: RdEditableTextViewModel,
    val className: RdEditableTextViewModel,
    title: String,
    description: String,
    _continueEnabled: com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>,
    _validationResult: com.jetbrains.rider.framework.impl.RdSignal<com.jetbrains.rider.model.refactorings.RefactoringsValidationResult>
) : com.jetbrains.rider.model.refactorings.AbstractPage(
    title,
    description,
    _continueEnabled,
    _validationResult
)
 {
    /**
     * The companion object is the marshaller, so the class name alone can be passed wherever an
     * IMarshaller of this type is expected, just as RefactoringsValidationResult is passed to the
     * signal read below.
     */
    companion object : com.jetbrains.rider.framework.IMarshaller<RdConstructorToFactoryViewModel> {
        override val _type: Class<RdConstructorToFactoryViewModel> = RdConstructorToFactoryViewModel::class.java
        
        override fun read(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.base.AbstractBuffer): RdConstructorToFactoryViewModel  {
            // the entity id precedes the fields
            val _id = RdId.read(buffer)
            // Fields must be read in exactly the order write emits them; swapping two reads would
            // shift every later field onto the wrong bytes.
            val factoryMethodName = RdEditableTextViewModel.read(ctx, buffer)
            val className = RdEditableTextViewModel.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = com.jetbrains.rider.framework.impl.RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // withId attaches the id read first, so the rebuilt page carries the identity the
            // writing side gave it.
            return RdConstructorToFactoryViewModel(factoryMethodName, className, title, description, _continueEnabled, _validationResult).withId(_id)
        }
        
        override fun write(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.base.AbstractBuffer, value: RdConstructorToFactoryViewModel)  {
            value.rdid.write(buffer)
            RdEditableTextViewModel.write(ctx, buffer, value.factoryMethodName)
            RdEditableTextViewModel.write(ctx, buffer, value.className)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            com.jetbrains.rider.framework.impl.RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    /**
     * Only the two text models are registered here; title and description are plain strings, and
     * the property and signal go to AbstractPage.
     */
    init {
        bindableChildren.add("factoryMethodName" to factoryMethodName)
        bindableChildren.add("className" to className)
    }
    
    /**
     * Takes no property or signal: a new optional Boolean property and a new signal are created,
     * each holding only the marshaller for its payload.
     */
    constructor(
        factoryMethodName: RdEditableTextViewModel,
        className: RdEditableTextViewModel,
        title: String,
        description: String
    ) : this(
        factoryMethodName,
        className,
        title,
        description,
        com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        com.jetbrains.rider.framework.impl.RdSignal<com.jetbrains.rider.model.refactorings.RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    /**
     * Prints each field on its own indented line, and labels the inherited property and signal
     * without their underscore prefix.
     */
    override fun print(printer: com.jetbrains.rider.util.string.PrettyPrinter)  {
        printer.println("RdConstructorToFactoryViewModel (")
        printer.indent {
            print("factoryMethodName = "); factoryMethodName.print(printer); println()
            print("className = "); className.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
