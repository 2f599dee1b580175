/*
 * Describes a refactoring dialog page for copying a type. It carries two fixed label strings and
 * reactive fields for the new type name, the new namespace name and a completion list, on top of
 * the shared page state from AbstractPage. The companion marshaller turns the page into a fixed
 * sequence of buffer fields and back. The two init blocks mark the editable properties and
 * register all three as named bindable children. The private constructor takes ready-made
 * properties and is used when reading, while the internal one builds empty properties and a fresh
 * signal for a new page.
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

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class CopyTypeModel private constructor(
    val titleLabelText: String,
    val namespaceTitle: String,
    private val _newTypeName: RdOptionalProperty<String>,
    private val _newNamespaceName: RdOptionalProperty<String>,
    private val _completionList: RdOptionalProperty<RefactoringCompletionList>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title,
    description,
    _continueEnabled,
    _validationResult
)
{
    //companion
    
    companion object : IMarshaller<CopyTypeModel> {
        override val _type: Class<CopyTypeModel> = CopyTypeModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CopyTypeModel  {
            // Fields are read in exactly the order write emits them: id, titleLabelText,
            // namespaceTitle, the three subclass properties, then the AbstractPage fields title,
            // description, continueEnabled and validationResult. A change to one side must be
            // mirrored on the other, or every later field is misread.
            val id = RdId.read(buffer)
            val titleLabelText = buffer.readString()
            val namespaceTitle = buffer.readString()
            val newTypeName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val newNamespaceName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val completionList = RdOptionalProperty.read(ctx, buffer, RefactoringCompletionList)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = CopyTypeModel(
                titleLabelText,
                namespaceTitle,
                newTypeName,
                newNamespaceName,
                completionList,
                title,
                description,
                continueEnabled,
                validationResult
            )
            // The identifier read first is attached to the new instance, so the page keeps the id
            // it had on the writing side.
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CopyTypeModel)  {
            // The id goes first because read consumes it before any other field.
            value.rdid.write(buffer)
            buffer.writeString(value.titleLabelText)
            buffer.writeString(value.namespaceTitle)
            // Properties go through RdOptionalProperty.write rather than as raw values, matching
            // the RdOptionalProperty.read calls in read.
            RdOptionalProperty.write(ctx, buffer, value._newTypeName)
            RdOptionalProperty.write(ctx, buffer, value._newNamespaceName)
            RdOptionalProperty.write(ctx, buffer, value._completionList)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val newTypeName: IOptProperty<String>
        get() = _newTypeName
    val newNamespaceName: IOptProperty<String>
        get() = _newNamespaceName
    /**
     * Exposed only as the view type, unlike the two name fields, so code outside this class
     * reaches it through the narrower interface.
     */
    val completionList: IOptPropertyView<RefactoringCompletionList>
        get() = _completionList
    //initializer
    init {
        // Only the two string properties get optimizeNested, and completionList keeps its default.
        // Kotlin runs init blocks in declaration order, so this happens before the registration
        // below.
        _newTypeName.optimizeNested = true
        _newNamespaceName.optimizeNested = true
    }
    
    init {
        // Each property is registered under the same name as its printed label. The plain strings
        // are not registered, since they travel only as buffer fields.
        bindableChildren.add("newTypeName" to _newTypeName)
        bindableChildren.add("newNamespaceName" to _newNamespaceName)
        bindableChildren.add("completionList" to _completionList)
    }
    
    //secondary constructor
    internal constructor(
        titleLabelText: String,
        namespaceTitle: String,
        title: String,
        description: String
    ) : this(
        titleLabelText,
        namespaceTitle,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<RefactoringCompletionList>(RefactoringCompletionList),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints every field, inherited ones included, in wire order, each on its own indented
        // line, with the closing parenthesis after the block.
        printer.println("CopyTypeModel (")
        printer.indent {
            print("titleLabelText = "); titleLabelText.print(printer); println()
            print("namespaceTitle = "); namespaceTitle.print(printer); println()
            print("newTypeName = "); _newTypeName.print(printer); println()
            print("newNamespaceName = "); _newNamespaceName.print(printer); println()
            print("completionList = "); _completionList.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
