/*
 * Holds the data of a move-instance refactoring page: a selection collection of targets and a
 * method name, plus a title, description, continue-enabled state and validation signal passed to
 * AbstractPage. The public constructor creates fresh reactive members. The companion marshaller
 * reads them from a buffer and rebuilds instances through the private constructor. The page owns
 * no optional property, so init registers only targets as a bindable child.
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
 * Private so that read can pass in the members it has just deserialized. methodName is a plain
 * string and is not bound as a child.
 */
class RdMoveInstanceViewModel private constructor(
    val targets: RdSelectionCollection,
    val methodName: String,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
): AbstractPage(title,description, _continueEnabled,_validationResult) {
    init {
        bindableChildren.add("targets" to targets)
    }


    

    
    /**
     * Builds a new Bool-marshalled continueEnabled property and a new validation signal for
     * AbstractPage, then delegates to the private constructor.
     */
    constructor(
        targets: RdSelectionCollection,
        methodName: String,
        title: String,
        description: String
    ) : this(
        targets,
        methodName,
        title,
        description,
         RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
            )
            

    
    companion object : IMarshaller<RdMoveInstanceViewModel> {
        override val _type: Class<RdMoveInstanceViewModel> = RdMoveInstanceViewModel::class.java

        
        // Reads id, targets, methodName, title, description, continueEnabled and validationResult
        // in that order, matching write. withId then attaches the id to the new instance.
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveInstanceViewModel  {
            val id = RdId.read(buffer)
            val targets = RdSelectionCollection.read(ctx, buffer)
            val methodName = buffer.readString()
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return RdMoveInstanceViewModel(targets, methodName, title, description, _continueEnabled, _validationResult).withId(id)
        }
        
        // Any change to this field order needs the same change in read, or every later field is
        // decoded from the wrong bytes.
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveInstanceViewModel)  {
            value.rdid.write(buffer)
            RdSelectionCollection.write(ctx, buffer, value.targets)
            buffer.writeString(value.methodName)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints targets, methodName and the inherited page data as indented "name = value" lines,
        // closed by a parenthesis with no trailing newline.
        printer.println("RdMoveInstanceViewModel (")
        printer.indent {
            print("targets = "); targets.print(printer); println()
            print("methodName = "); methodName.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
