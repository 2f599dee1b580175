/*
 * Holds the state of a refactoring page where a target namespace is entered, with live name and
 * completion data kept in sync over a protocol. It extends AbstractPage, passing the page title,
 * description, continue flag and validation signal up to the base class. The companion serializes
 * the page's own members first and the base-class members after them, and it reads them back in
 * that same order. After construction, the page registers its two optional properties as named
 * bindable children, so they bind together with the page.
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
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class MoveToNamespaceModel private constructor(
    val labelText: String,
    private val _namespaceName: RdOptionalProperty<String>,
    private val _completionList: RdOptionalProperty<RefactoringCompletionList>,
    title: String,
    description: String,
    continueEnabled: RdOptionalProperty<Boolean>,
    validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title,
    description,
    continueEnabled,
    validationResult
)
 {
    //companion
    
    companion object : IMarshaller<MoveToNamespaceModel> {
        override val _type: Class<MoveToNamespaceModel> = MoveToNamespaceModel::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MoveToNamespaceModel  {
            val id = RdId.read(buffer)
            val labelText = buffer.readString()
            val _namespaceName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // The RefactoringCompletionList companion serves as the marshaller for the property's
            // value.
            val _completionList = RdOptionalProperty.read(ctx, buffer, RefactoringCompletionList)
            // Title and description are read after this class's own members because write emits
            // them in that position.
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Validation results arrive as signal events rather than as a stored value.
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // The page is rebuilt with the id read at the start, so it keeps the identity it had
            // when it was written.
            return MoveToNamespaceModel(labelText, _namespaceName, _completionList, title, description, continueEnabled, validationResult).withId(id)
        }
        
        /**
         * Must mirror read exactly: labelText, the two page-specific properties, then title,
         * description, continueEnabled and validationResult. If the two orders differ, every later
         * field is decoded from the wrong bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MoveToNamespaceModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.labelText)
            RdOptionalProperty.write(ctx, buffer, value._namespaceName)
            RdOptionalProperty.write(ctx, buffer, value._completionList)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            // These two members are declared in AbstractPage, and they are written here so the
            // serialized form holds the whole page state.
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
    //fields
    val namespaceName : IOptProperty<String> get() = _namespaceName
    /**
     * Only a read-only view of completions is exposed, while namespaceName stays writable through
     * IOptProperty.
     */
    val completionList : IOptPropertyView<RefactoringCompletionList> get() = _completionList
    //initializer
    init {
        // Only the namespace name property gets this flag; the completion list property is left at
        // its default.
        _namespaceName.optimizeNested = true
    }
    
    init {
        // Registers only the members this class declares, under the names given here.
        bindableChildren.add("namespaceName" to _namespaceName)
        bindableChildren.add("completionList" to _completionList)
    }
    
    //secondary constructor
    constructor(
        labelText: String,
        title: String,
        description: String
    ) : this (
        labelText,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<RefactoringCompletionList>(RefactoringCompletionList),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    /**
     * Prints the base-class members after this class's own, in the same order they are serialized.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("MoveToNamespaceModel (")
        printer.indent {
            print("labelText = "); labelText.print(printer); println()
            print("namespaceName = "); _namespaceName.print(printer); println()
            print("completionList = "); _completionList.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
