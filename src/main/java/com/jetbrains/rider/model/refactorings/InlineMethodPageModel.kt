/*
 * Page model for inlining a method, built to be sent over the wire. It holds one fixed flag and
 * three reactive optional Boolean properties, and it passes the title, description,
 * continue-enabled property and validation signal on to AbstractPage. The companion marshaller
 * writes the id and then each field in a fixed order, and read takes them back in exactly that
 * order before rebuilding the model through the private constructor. The init blocks set
 * optimizeNested on the three properties and register them as named bindable children, so a model
 * built locally and one read from a buffer are set up the same way.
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
 * The constructor is private and takes properties and signals that already exist, so read can pass
 * in the ones it deserialized while the public constructor supplies fresh ones.
 */
class InlineMethodPageModel private constructor(
    val inlineAllEnabled: Boolean,
    private val _inlineAllUsages: RdOptionalProperty<Boolean>,
    private val _removeEnabled: RdOptionalProperty<Boolean>,
    private val _removeMethod: RdOptionalProperty<Boolean>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    /**
     * These getters expose the properties only as IOptProperty, so the RdOptionalProperty fields
     * stay reachable only inside this class and its marshaller.
     */
    val inlineAllUsages: IOptProperty<Boolean> get() = _inlineAllUsages
    val removeEnabled: IOptProperty<Boolean> get() = _removeEnabled
    val removeMethod: IOptProperty<Boolean> get() = _removeMethod
    
    companion object : IMarshaller<InlineMethodPageModel> {
        override val _type: Class<InlineMethodPageModel> = InlineMethodPageModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InlineMethodPageModel  {
            // Each read must mirror a step in write, in the same order. Reading a field out of
            // turn would shift every later value in the buffer.
            val id = RdId.read(buffer)
            val inlineAllEnabled = buffer.readBoolean()
            val inlineAllUsages = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val removeEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val removeMethod = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // withId gives the rebuilt model the id that write took from rdid, so both ends name
            // the same object.
            return InlineMethodPageModel(inlineAllEnabled, inlineAllUsages, removeEnabled, removeMethod, title, description, continueEnabled, validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InlineMethodPageModel)  {
            value.rdid.write(buffer)
            // inlineAllEnabled goes on the wire as a plain Boolean, not as a property, so the
            // model has no way to change it after construction.
            buffer.writeBoolean(value.inlineAllEnabled)
            RdOptionalProperty.write(ctx, buffer, value._inlineAllUsages)
            RdOptionalProperty.write(ctx, buffer, value._removeEnabled)
            RdOptionalProperty.write(ctx, buffer, value._removeMethod)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
    
    
    /**
     * Public constructor for local use: it creates a new Bool optional property for each reactive
     * field and a new validation signal, and it leaves only the plain values to the caller.
     */
    constructor(inlineAllEnabled: Boolean, title: String, description: String) : this(inlineAllEnabled, RdOptionalProperty(FrameworkMarshallers.Bool), RdOptionalProperty(FrameworkMarshallers.Bool), RdOptionalProperty(FrameworkMarshallers.Bool), title, description, RdOptionalProperty(FrameworkMarshallers.Bool), RdSignal(RefactoringsValidationResult))
    /**
     * Both init blocks run for every construction, including the one made by read.
     */
    init {
        _inlineAllUsages.optimizeNested = true
        _removeEnabled.optimizeNested = true
        _removeMethod.optimizeNested = true
    }
    
    init {
        // Each property is registered under the given name. Only the three properties declared in
        // this class are added here.
        bindableChildren.add("inlineAllUsages" to _inlineAllUsages)
        bindableChildren.add("removeEnabled" to _removeEnabled)
        bindableChildren.add("removeMethod" to _removeMethod)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The printed fields follow the same order as the wire format, starting with
        // inlineAllEnabled and ending with validationResult.
        printer.println("InlineMethodPageModel (")
        printer.indent {
            print("inlineAllEnabled = "); inlineAllEnabled.print(printer); println()
            print("inlineAllUsages = "); _inlineAllUsages.print(printer); println()
            print("removeEnabled = "); _removeEnabled.print(printer); println()
            print("removeMethod = "); _removeMethod.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
