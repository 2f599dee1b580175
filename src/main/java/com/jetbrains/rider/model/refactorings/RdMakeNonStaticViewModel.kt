/*
 * Defines a refactoring page model that adds a selection collection of parameter infos to the
 * AbstractPage title, description, continueEnabled property and validationResult signal. The
 * public constructor creates a fresh Bool property and validation signal. The private constructor
 * takes ones already rebuilt from a buffer. The companion marshaller reads and writes one fixed
 * sequence: id, parameterInfos, title, description, continueEnabled, validationResult. After
 * construction, parameterInfos is registered as a bindable child.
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
 * Private so that only the marshaller can supply reconstructed property and signal instances;
 * other callers go through the secondary constructor, which always builds new ones.
 */
class RdMakeNonStaticViewModel private constructor(val parameterInfos: RdSelectionCollection
, title: String
, description: String
, _continueEnabled: RdOptionalProperty<Boolean>
, _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title
    , description
    , _continueEnabled
    , _validationResult
) {
    //secondary constructor
    constructor(parameterInfos: RdSelectionCollection
    , title: String
    , description: String
    ) : this(
        parameterInfos
    , title
    , description
    , RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    , RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )

    //pretty print
    override fun print(printer: PrettyPrinter)
 {
        printer.println("RdMakeNonStaticViewModel (")
        printer.indent {
            print("parameterInfos = "); parameterInfos.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
    companion object : IMarshaller<RdMakeNonStaticViewModel> {
        override val _type: Class<RdMakeNonStaticViewModel> = RdMakeNonStaticViewModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMakeNonStaticViewModel  {
            // The id comes first in the stream, ahead of every field, and is attached only after
            // the object is built.
            val id = RdId.read(buffer)
            val parameterInfos = RdSelectionCollection.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // withId attaches the id read at the start to the new instance.
            return RdMakeNonStaticViewModel(parameterInfos, title, description, continueEnabled, validationResult).withId(id)
        }


        /**
         * Mirrors read step for step. Reordering or adding a field on one side only would misalign
         * every value read after it.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMakeNonStaticViewModel)  {
            value.rdid.write(buffer)
            RdSelectionCollection.write(ctx, buffer, value.parameterInfos)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }

    }

    //initializer
    init {
        // Registered under the name parameterInfos, so binding this page also reaches the
        // collection.
        bindableChildren.add("parameterInfos" to parameterInfos)
    }
}
