/*
 * Models a copy-type page with two label strings, titleLabelText and namespaceTitle, two editable
 * text models for the new element name and new namespace name, and the title, description,
 * continue-enabled property and validation-result signal held by AbstractPage. The companion
 * marshaller writes the entity id and then the eight fields in declaration order, and read takes
 * them back in that order before it calls the private constructor. The public six-argument
 * constructor builds a page locally and creates the property and signal itself. Only the two
 * editable models are added as bindable children.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE", "ClassName", "UNUSED_ANONYMOUS_PARAMETER", "SpellCheckingInspection")
class RdCopyTypeViewModel private constructor(
    val titleLabelText: String,
    val namespaceTitle: String,
    val newElementName: RdEditableTextViewModel,
    val newNamespaceName: RdEditableTextViewModel,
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
     * Serves both as the marshaller and as the class's companion, so RdCopyTypeViewModel itself
     * can be passed to any API that takes IMarshaller<RdCopyTypeViewModel>.
     */
    companion object : com.jetbrains.rider.framework.IMarshaller<RdCopyTypeViewModel> {
        override val _type: Class<RdCopyTypeViewModel> = RdCopyTypeViewModel::class.java
        
        override fun read(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.base.AbstractBuffer): RdCopyTypeViewModel  {
            // the entity id precedes the fields
            val _id = RdId.read(buffer)
            // The two label strings come before the editable models in the stream; for example, a
            // page with titleLabelText "Copy" and namespaceTitle "Namespace" writes those two
            // strings right after the id, before any nested model bytes.
            val titleLabelText = buffer.readString()
            val namespaceTitle = buffer.readString()
            // Each nested model reads its own id and fields, so it arrives with the identity it
            // had on the writing side.
            val newElementName = RdEditableTextViewModel.read(ctx, buffer)
            val newNamespaceName = RdEditableTextViewModel.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The signal is read with RefactoringsValidationResult as the marshaller for the
            // values it will carry.
            val _validationResult = com.jetbrains.rider.framework.impl.RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return RdCopyTypeViewModel(titleLabelText, namespaceTitle, newElementName, newNamespaceName, title, description, _continueEnabled, _validationResult).withId(_id)
        }
        
        override fun write(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.base.AbstractBuffer, value: RdCopyTypeViewModel)  {
            // Write order must mirror read above; a new field has to go in at the same position in
            // both.
            value.rdid.write(buffer)
            buffer.writeString(value.titleLabelText)
            buffer.writeString(value.namespaceTitle)
            RdEditableTextViewModel.write(ctx, buffer, value.newElementName)
            RdEditableTextViewModel.write(ctx, buffer, value.newNamespaceName)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            com.jetbrains.rider.framework.impl.RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    /**
     * The label strings are immutable values and need no registration; only the two text models
     * become named children.
     */
    init {
        bindableChildren.add("newElementName" to newElementName)
        bindableChildren.add("newNamespaceName" to newNamespaceName)
    }
    
    /**
     * Callers supply just the strings and text models; the property and signal are created here
     * with only their marshallers.
     */
    constructor(
        titleLabelText: String,
        namespaceTitle: String,
        newElementName: RdEditableTextViewModel,
        newNamespaceName: RdEditableTextViewModel,
        title: String,
        description: String
    ) : this(
        titleLabelText,
        namespaceTitle,
        newElementName,
        newNamespaceName,
        title,
        description,
        com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        com.jetbrains.rider.framework.impl.RdSignal<com.jetbrains.rider.model.refactorings.RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    override fun print(printer: com.jetbrains.rider.util.string.PrettyPrinter)  {
        printer.println("RdCopyTypeViewModel (")
        printer.indent {
            print("titleLabelText = "); titleLabelText.print(printer); println()
            print("namespaceTitle = "); namespaceTitle.print(printer); println()
            print("newElementName = "); newElementName.print(printer); println()
            print("newNamespaceName = "); newNamespaceName.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
