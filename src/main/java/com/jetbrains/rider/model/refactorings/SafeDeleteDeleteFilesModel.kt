/*
 * Models a safe-delete page that asks whether files should be deleted too. It holds one optional
 * boolean property, plus the title, description, continue-enabled property and validation signal
 * that it passes to AbstractPage. The companion marshaller writes the RdId, deleteFiles, title,
 * description, continueEnabled and validationResult in that order, then reads them back in the
 * same order and restores the id with withId. The public constructor starts with empty properties
 * and a new signal; the private one is used by read.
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

/**
 * Only deleteFiles is declared here; the other four constructor values are handed to AbstractPage
 * and read back from it.
 */
class SafeDeleteDeleteFilesModel private constructor(
    private val _deleteFiles: RdOptionalProperty<Boolean>,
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
    
    companion object : IMarshaller<SafeDeleteDeleteFilesModel> {
        override val _type: Class<SafeDeleteDeleteFilesModel> = SafeDeleteDeleteFilesModel::class.java
        
        /**
         * The buffer carries no field names, so the order here must stay identical to write.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SafeDeleteDeleteFilesModel  {
            val _id = RdId.read(buffer)
            val deleteFiles = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return SafeDeleteDeleteFilesModel(deleteFiles, title, description, continueEnabled, validationResult).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SafeDeleteDeleteFilesModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._deleteFiles)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val deleteFiles: IOptProperty<Boolean> get() = _deleteFiles
    //initializer
    init {
        // Set in the first init block, before the following block registers the property.
        _deleteFiles.optimizeNested = true
    }
    
    init {
        // Registered under the same name that print uses for it.
        bindableChildren.add("deleteFiles" to _deleteFiles)
    }
    
    //secondary constructor
    constructor(
        title: String,
        description: String
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints deleteFiles and then the inherited fields, each on its own indented line, before
        // the closing parenthesis.
        printer.println("SafeDeleteDeleteFilesModel (")
        printer.indent {
            print("deleteFiles = "); _deleteFiles.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
