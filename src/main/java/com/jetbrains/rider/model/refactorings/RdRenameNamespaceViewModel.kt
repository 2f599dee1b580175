/*
 * Describes the rename-namespace page of a refactoring dialog as a serializable model. It adds one
 * editable namespace name to the title, description, continue flag and validation signal that
 * AbstractPage keeps. The companion marshaller writes the entity id and then these five parts in a
 * fixed order, and read consumes them in that same order before reattaching the id. In init only
 * the namespace editor is registered as a bindable child. The public constructor builds a fresh
 * continue property and validation signal so callers supply just the name editor and the two
 * strings.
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

/**
 * read passes its deserialized parts in here, while the secondary constructor passes newly made
 * ones.
 */
class RdRenameNamespaceViewModel private constructor (
    namespaceName: RdEditableTextViewModel,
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
    companion object : IMarshaller<RdRenameNamespaceViewModel> {
        override val _type: Class<RdRenameNamespaceViewModel> = RdRenameNamespaceViewModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRenameNamespaceViewModel {
            val id = RdId.read(buffer)
            // The order must mirror write: id, namespaceName, title, description, continueEnabled,
            // validationResult. Reordering either side breaks the other.
            val namespaceName = RdEditableTextViewModel.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // withId attaches the id read at the start, after the object is fully constructed.
            return RdRenameNamespaceViewModel(namespaceName,title,description,_continueEnabled,_validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRenameNamespaceViewModel)  {
            value.rdid.write(buffer)
            RdEditableTextViewModel.write(ctx, buffer, value.namespaceName)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val namespaceName: RdEditableTextViewModel
    //initializer
    init {
        // The right-hand name is the constructor parameter, which this field shadows.
        this.namespaceName = namespaceName
        
        
        
        
        
        // The title and description strings are plain values and are not registered as children.
        bindableChildren.add("namespaceName" to namespaceName)
    }
    //secondary constructor
    constructor(namespaceName: RdEditableTextViewModel, title: String, description: String) : this(
        namespaceName,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the fields in the order write emits them, with the inherited ones after
        // namespaceName.
        printer.println("RdRenameNamespaceViewModel (")
        printer.indent {
            print("namespaceName = "); namespaceName.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
