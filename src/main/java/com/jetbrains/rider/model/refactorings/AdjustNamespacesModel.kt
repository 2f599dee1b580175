/*
 * Describes a refactoring page that lists AdjustNamespacesModelElement entries on top of
 * AbstractPage's title, description, continue flag and validation signal. The companion marshaller
 * writes the RdId, the element list, the title and the description, then the continueEnabled
 * property and the validationResult signal. read takes them back in exactly that order before
 * reattaching the id. The public constructor creates a fresh property and signal, while read
 * passes in the deserialized ones through the private constructor.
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

class AdjustNamespacesModel private constructor(
    val elements: List<AdjustNamespacesModelElement>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)
{
    companion object : IMarshaller<AdjustNamespacesModel> {
        override val _type: Class<AdjustNamespacesModel> = AdjustNamespacesModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AdjustNamespacesModel {
            val id = RdId.read(buffer)
            val elements = buffer.readList { AdjustNamespacesModelElement.read(ctx, buffer) }
            val title = buffer.readString()
            val description = buffer.readString()
            // The Bool marshaller here must match the one the public constructor gives
            // continueEnabled, otherwise values written by one side would be misread by the other.
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return AdjustNamespacesModel(elements, title, description, continueEnabled, validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AdjustNamespacesModel)  {
            value.rdid.write(buffer)
            buffer.writeList(value.elements) { v -> AdjustNamespacesModelElement.write(ctx, buffer, v) }
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
    
    init {
        // The elements list joins the children AbstractPage already registered, so binding the
        // page also reaches it.
        bindableChildren.add("elements" to elements)
    }
    
    constructor(
        elements: List<AdjustNamespacesModelElement>,
        title: String,
        description: String
    ) : this(
        elements,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    ) 
    
    /**
     * Prints every serialized field, including the inherited title and description, each on its
     * own indented line.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("AdjustNamespacesModel (")
        printer.indent {
            print("elements = "); elements.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
