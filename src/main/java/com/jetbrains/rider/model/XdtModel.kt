/*
 * Exposes three remote calls for XDT transformations: adding one to a project, previewing its
 * result as text, and performing it with no returned value. Each call pairs a command type with a
 * result marshaller, and the companion registers the command and preview-result types so they can
 * cross the connection. The public no-argument constructor lets the Solution extension build the
 * model on demand; the calls then become usable once the model is bound as a child of the
 * solution.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.util.string.PrettyPrinter

import kotlin.Unit

/**
 * Callers use the IRdCall accessors, not the private RdCall fields, so the concrete call objects
 * stay fixed after construction.
 */
class XdtModel private constructor(
    private val _addXdtTransformation: RdCall<AddXdtTransformationCommand, ProjectModelTaskResult>,
    private val _previewXdtTransformation: RdCall<PreviewXdtTransformationCommand, XdtTransformationResult>,
    private val _performXdtTransformation: RdCall<PerformXdtTransformationCommand, Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Unit results use FrameworkMarshallers.Void in the secondary constructor, so no
         * registration is needed for the perform call's response.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(AddXdtTransformationCommand)
            serializers.register(PreviewXdtTransformationCommand)
            serializers.register(PerformXdtTransformationCommand)
            serializers.register(XdtTransformationResult)
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = XdtModel
    /**
     * Opaque constant handed to the base class; treat it as part of the model's definition and do
     * not edit it alone.
     */
    override val serializationHash: Long get() = -1096764721151120437L
    
    //fields
    val addXdtTransformation: IRdCall<AddXdtTransformationCommand, ProjectModelTaskResult> get() = _addXdtTransformation
    val previewXdtTransformation: IRdCall<PreviewXdtTransformationCommand, XdtTransformationResult> get() = _previewXdtTransformation
    val performXdtTransformation: IRdCall<PerformXdtTransformationCommand, Unit> get() = _performXdtTransformation
    //initializer
    init {
        // Each pair's key names the call when the model binds, so renaming a key changes how it is
        // addressed.
        bindableChildren.add("addXdtTransformation" to _addXdtTransformation)
        bindableChildren.add("previewXdtTransformation" to _previewXdtTransformation)
        bindableChildren.add("performXdtTransformation" to _performXdtTransformation)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdCall<AddXdtTransformationCommand, ProjectModelTaskResult>(AddXdtTransformationCommand, ProjectModelTaskResult),
        RdCall<PreviewXdtTransformationCommand, XdtTransformationResult>(PreviewXdtTransformationCommand, XdtTransformationResult),
        RdCall<PerformXdtTransformationCommand, Unit>(PerformXdtTransformationCommand, FrameworkMarshallers.Void)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each call's own representation on an indented line between the header and the
        // closing parenthesis.
        printer.println("XdtModel (")
        printer.indent {
            print("addXdtTransformation = "); _addXdtTransformation.print(printer); println()
            print("previewXdtTransformation = "); _previewXdtTransformation.print(printer); println()
            print("performXdtTransformation = "); _performXdtTransformation.print(printer); println()
        }
        printer.print(")")
    }
}
