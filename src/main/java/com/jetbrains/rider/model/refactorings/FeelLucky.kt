/*
 * Defines a page model built on AbstractPage. It carries a title, a description, an optional
 * continue-enabled flag and a signal of RefactoringsValidationResult. The companion marshaller
 * writes the id, the two strings and then the two reactive members. read rebuilds them in the same
 * order and restores the id, so the two methods must change together. The public constructor makes
 * fresh reactive members, while the private one receives deserialized ones.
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
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * None of the constructor arguments are stored here; all four go to AbstractPage. write and print
 * then reach title, description, _continueEnabled and _validationResult through it.
 */
class FeelLucky private constructor(
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //constructor
    constructor(title: String, description: String) : this(
        title, 
        description, 
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool), 
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //companion
    
    companion object : IMarshaller<FeelLucky> {
        override val _type: Class<FeelLucky> = FeelLucky::class.java
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FeelLucky  {
            // Fields are consumed in the order write emits them: id, title, description,
            // continueEnabled, validationResult.
            val id = RdId.read(buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // withId reattaches the id read first, so the rebuilt page keeps the serialized
            // identity.
            return FeelLucky(title, description, continueEnabled, validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FeelLucky)   {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output has the form "FeelLucky (", then one indented line per member, then ")".
        printer.println("FeelLucky (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
