/*
 * Models one editable text field of a refactoring page: a description, the initial text handed to
 * RdTextViewModel, and three optional properties for the current text, its validation result and a
 * completion list. The properties are kept private and exposed through typed getters: text and
 * validationResult as IOptProperty, and completionList only as IOptPropertyView. The companion
 * marshaller writes the id, the description, the three properties and finally initialText, and
 * read mirrors that order. init sets optimizeNested on the text property and registers all three
 * properties as named bindable children.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE", "ClassName", "UNUSED_ANONYMOUS_PARAMETER", "SpellCheckingInspection")
class RdEditableTextViewModel private constructor(
    val description: String,
    private val _validationResult: com.jetbrains.rider.framework.impl.RdOptionalProperty<com.jetbrains.rider.model.uiautomation.ValidationResult>,
    private val _text: com.jetbrains.rider.framework.impl.RdOptionalProperty<String>,
    private val _completionList: com.jetbrains.rider.framework.impl.RdOptionalProperty<com.jetbrains.rider.model.uiautomation.RefactoringCompletionList>,
    initialText: String
) : com.jetbrains.rider.model.refactorings.RdTextViewModel(initialText)
 {
    companion object : com.jetbrains.rider.framework.IMarshaller<RdEditableTextViewModel> {
        override val _type: Class<RdEditableTextViewModel> = RdEditableTextViewModel::class.java
        
        /**
         * The page models call this for their nested text fields, so any change to this stream
         * layout also changes theirs.
         */
        override fun read(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.base.AbstractBuffer): RdEditableTextViewModel  {
            // the entity id precedes the fields
            val _id = RdId.read(buffer)
            val description = buffer.readString()
            val validationResult = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, com.jetbrains.rider.model.uiautomation.ValidationResult)
            val text = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val completionList = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, com.jetbrains.rider.model.uiautomation.RefactoringCompletionList)
            // initialText is read last even though it goes to the superclass, because write emits
            // it last.
            val initialText = buffer.readString()
            return RdEditableTextViewModel(description, validationResult, text, completionList, initialText).withId(_id)
        }
        
        override fun write(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.base.AbstractBuffer, value: RdEditableTextViewModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.description)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._validationResult)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._text)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._completionList)
            // initialText is inherited from RdTextViewModel and goes out as a plain string after
            // the three properties.
            buffer.writeString(value.initialText)
        }
        
        
    }
    /**
     * Each getter returns the private field typed as the reactive interface rather than as
     * RdOptionalProperty.
     */
    val validationResult : com.jetbrains.rider.util.reactive.IOptProperty<com.jetbrains.rider.model.uiautomation.ValidationResult> get() = _validationResult
    val text : com.jetbrains.rider.util.reactive.IOptProperty<String> get() = _text
    /**
     * completionList is exposed only as a view, so this getter offers callers no setter for it.
     */
    val completionList : com.jetbrains.rider.util.reactive.IOptPropertyView<com.jetbrains.rider.model.uiautomation.RefactoringCompletionList> get() = _completionList
    init {
        // Only text gets optimizeNested; the other two properties are left as constructed.
        _text.optimizeNested = true
        
        bindableChildren.add("validationResult" to _validationResult)
        bindableChildren.add("text" to _text)
        bindableChildren.add("completionList" to _completionList)
    }
    
    /**
     * The public constructor needs only the description and the initial text; each of the three
     * properties is created holding the marshaller for its element type.
     */
    constructor(
        description: String,
        initialText: String
    ) : this(
        description,
        com.jetbrains.rider.framework.impl.RdOptionalProperty<com.jetbrains.rider.model.uiautomation.ValidationResult>(com.jetbrains.rider.model.uiautomation.ValidationResult),
        com.jetbrains.rider.framework.impl.RdOptionalProperty<String>(FrameworkMarshallers.String),
        com.jetbrains.rider.framework.impl.RdOptionalProperty<com.jetbrains.rider.model.uiautomation.RefactoringCompletionList>(com.jetbrains.rider.model.uiautomation.RefactoringCompletionList),
        initialText
    )
    
    /**
     * Prints the private properties under their public names, with initialText last, matching the
     * stream order.
     */
    override fun print(printer: com.jetbrains.rider.util.string.PrettyPrinter)  {
        printer.println("RdEditableTextViewModel (")
        printer.indent {
            print("description = "); description.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
            print("text = "); _text.print(printer); println()
            print("completionList = "); _completionList.print(printer); println()
            print("initialText = "); initialText.print(printer); println()
        }
        printer.print(")")
    }
}
