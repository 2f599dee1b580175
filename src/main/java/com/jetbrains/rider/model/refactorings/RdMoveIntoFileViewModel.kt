/*
 * Holds the data of a move-into-file refactoring page: an editable file-name model, an optional
 * removeOld boolean and a fixed canRemove flag. It also carries a title, description,
 * continue-enabled state and validation signal passed to AbstractPage. The public constructor
 * creates fresh reactive members. The companion marshaller reads and writes all fields in the
 * private constructor's order and rebuilds instances through it, and init registers fileName and
 * removeOld as bindable children.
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
 * The parameter order here, with _removeOld before canRemove, is the order read and write use, and
 * it differs from the public constructor's order.
 */
class RdMoveIntoFileViewModel private constructor(
    val fileName: RdEditableTextViewModel,
    private val _removeOld: RdOptionalProperty<Boolean>,
    val canRemove: Boolean,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
): AbstractPage(title,description, _continueEnabled,_validationResult) {
    init {
        // Set before _removeOld is registered as a child below. canRemove stays a plain value and
        // is not bound.
        _removeOld.optimizeNested = true
        bindableChildren.add("fileName" to fileName)
        bindableChildren.add("removeOld" to _removeOld)
    }


    

    
    /**
     * Takes no removeOld argument. A new Bool-marshalled property is created for it, as for
     * continueEnabled, along with a new validation signal.
     */
    constructor(
        fileName: RdEditableTextViewModel,
        canRemove: Boolean,
        title: String,
        description: String
    ) : this(
        fileName,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        canRemove,
        title,
        description,
         RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
            )
            
    /**
     * Public IOptProperty view of _removeOld, so callers use that interface while the concrete
     * property stays private.
     */
    val removeOld = _removeOld as com.jetbrains.rider.util.reactive.IOptProperty<Boolean>
    
    companion object : IMarshaller<RdMoveIntoFileViewModel> {
        override val _type: Class<RdMoveIntoFileViewModel> = RdMoveIntoFileViewModel::class.java

        
        // Reads the id, then the fields in write's order. Swapping _removeOld and canRemove here
        // alone would decode the property's bytes as the boolean.
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveIntoFileViewModel  {
            val id = RdId.read(buffer)
            val fileName = RdEditableTextViewModel.read(ctx, buffer)
            val _removeOld = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val canRemove = buffer.readBoolean()
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return RdMoveIntoFileViewModel(fileName, _removeOld, canRemove, title, description, _continueEnabled, _validationResult).withId(id)
        }
        
        // Writes the rdid first so that read can attach it through withId to the rebuilt instance.
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveIntoFileViewModel)  {
            value.rdid.write(buffer)
            RdEditableTextViewModel.write(ctx, buffer, value.fileName)
            RdOptionalProperty.write(ctx, buffer, value._removeOld)
            buffer.writeBoolean(value.canRemove)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each field as an indented "name = value" line, with removeOld printed through the
        // property's own print, and closes with a parenthesis without a newline.
        printer.println("RdMoveIntoFileViewModel (")
        printer.indent {
            print("fileName = "); fileName.print(printer); println()
            print("removeOld = "); _removeOld.print(printer); println()
            print("canRemove = "); canRemove.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
