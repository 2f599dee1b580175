/*
 * Holds the data of a method-to-property refactoring page. That data is a fixed flag and label, an
 * editable name model and an optional createDefault boolean, plus a title, description,
 * continue-enabled state and validation signal that are passed to AbstractPage. Callers use the
 * public constructor, which creates fresh reactive members. The companion marshaller rebuilds
 * instances through the private constructor, and its read and write must walk the fields in one
 * shared order.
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
 * Private so that only the secondary constructor and read supply the reactive members. The last
 * four parameters go straight to AbstractPage rather than being stored here.
 */
class RdMethodToPropertyViewModel private constructor(
    val canBeDefault: Boolean,
    val labelText: String,
    val newName: RdEditableTextViewModel,
    private val _createDefault: RdOptionalProperty<Boolean>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
): AbstractPage(title,description, _continueEnabled,_validationResult) {
    init {
        _createDefault.optimizeNested = true
        // Only the reactive members are registered as bindable children, under the keys given
        // here. canBeDefault and labelText are plain values.
        bindableChildren.add("newName" to newName)
        bindableChildren.add("createDefault" to _createDefault)
    }


    

    
    /**
     * Creates new Bool-marshalled optional properties for createDefault and continueEnabled and a
     * new validation signal, then delegates to the private constructor.
     */
    constructor(
        canBeDefault: Boolean,
        labelText: String,
        newName: RdEditableTextViewModel,
        title: String,
        description: String
    ) : this(
        canBeDefault,
        labelText,
        newName,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        title,
        description,
         RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
            )
            
    /**
     * Public view of _createDefault typed as IOptProperty, so callers work with it through that
     * interface while the concrete field stays private.
     */
    val createDefault = _createDefault as com.jetbrains.rider.util.reactive.IOptProperty<Boolean>
    
    companion object : IMarshaller<RdMethodToPropertyViewModel> {
        override val _type: Class<RdMethodToPropertyViewModel> = RdMethodToPropertyViewModel::class.java

        
        // Reads the id first, then the fields in the exact order write emits them. withId attaches
        // the read id.
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMethodToPropertyViewModel  {
            val id = RdId.read(buffer)
            val canBeDefault = buffer.readBoolean()
            val labelText = buffer.readString()
            val newName = RdEditableTextViewModel.read(ctx, buffer)
            val _createDefault = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return RdMethodToPropertyViewModel(canBeDefault, labelText, newName, _createDefault, title, description, _continueEnabled, _validationResult).withId(id)
        }
        
        // The field order here must match read; reordering one side alone shifts every later value
        // on the other.
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMethodToPropertyViewModel)  {
            value.rdid.write(buffer)
            buffer.writeBoolean(value.canBeDefault)
            buffer.writeString(value.labelText)
            RdEditableTextViewModel.write(ctx, buffer, value.newName)
            RdOptionalProperty.write(ctx, buffer, value._createDefault)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each field, inherited page data included, as an indented "name = value" line, and
        // ends with a closing parenthesis without a newline.
        printer.println("RdMethodToPropertyViewModel (")
        printer.indent {
            print("canBeDefault = "); canBeDefault.print(printer); println()
            print("labelText = "); labelText.print(printer); println()
            print("newName = "); newName.print(printer); println()
            print("createDefault = "); _createDefault.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
