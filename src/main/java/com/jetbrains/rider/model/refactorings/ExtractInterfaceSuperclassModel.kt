/*
 * Describes one refactoring page for extracting an interface or superclass. Its fields are two
 * fixed flags, an optional name and place-beside choice, the nested member model, and the title,
 * description, continue flag and validation signal passed to AbstractPage. The companion
 * serializes all of these in one fixed order, with the full ExtractInterfaceMemberModel stream
 * nested in the middle, and read must consume exactly what write produces. The public constructor
 * creates empty optional properties and a fresh validation signal, while read rebuilds them from
 * the buffer and then restores the id. The init block marks the class's own two properties
 * optimizeNested and registers them, together with members, as bindable children.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.print

class ExtractInterfaceSuperclassModel private constructor(
    val isSuperclass: Boolean, 
    val besideEnabled: Boolean, 
    private val _interfaceName: com.jetbrains.rider.framework.impl.RdOptionalProperty<String>, 
    private val _placeBeside: com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>, 
    val members: ExtractInterfaceMemberModel, 
    title: String, 
    description: String, 
    _continueEnabled: com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>, 
    _validationResult: com.jetbrains.rider.framework.impl.RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //companion
    
    companion object : com.jetbrains.rider.framework.IMarshaller<ExtractInterfaceSuperclassModel> {
        override val _type: Class<ExtractInterfaceSuperclassModel> = ExtractInterfaceSuperclassModel::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.base.AbstractBuffer): ExtractInterfaceSuperclassModel  {
            // Read order is id, two booleans, interfaceName, placeBeside, the nested member model,
            // title, description, continueEnabled, then validationResult, mirroring write exactly.
            val id = com.jetbrains.rider.framework.RdId.read(buffer)
            val isSuperclass = buffer.readBoolean()
            val besideEnabled = buffer.readBoolean()
            // interfaceName and placeBeside are optional properties, so they may hold no value
            // yet; each is read with the marshaller that matches its type.
            val interfaceName = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val placeBeside = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Delegates to ExtractInterfaceMemberModel.read, which consumes that model's own id,
            // member list and two signals before title is read.
            val members = ExtractInterfaceMemberModel.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Values carried by the validation signal are marshalled by the
            // RefactoringsValidationResult companion.
            val validationResult = com.jetbrains.rider.framework.impl.RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = ExtractInterfaceSuperclassModel(isSuperclass, besideEnabled, interfaceName, placeBeside, members, title, description, continueEnabled, validationResult)
            res.withId(id)
            return res
        }
        
        override fun write(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.base.AbstractBuffer, value: ExtractInterfaceSuperclassModel)  {
            value.rdid.write(buffer)
            buffer.writeBoolean(value.isSuperclass)
            buffer.writeBoolean(value.besideEnabled)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._interfaceName)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._placeBeside)
            // The nested model is written in place between placeBeside and title, so adding a
            // field to it shifts every field read after it.
            ExtractInterfaceMemberModel.write(ctx, buffer, value.members)
            // title and description are plain strings rather than reactive properties, taken from
            // the AbstractPage base.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            com.jetbrains.rider.framework.impl.RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val interfaceName: com.jetbrains.rider.util.reactive.IOptProperty<String> get() = _interfaceName
    /**
     * Like interfaceName above, exposes its private property through the read-only IOptProperty
     * type.
     */
    val placeBeside: com.jetbrains.rider.util.reactive.IOptProperty<Boolean> get() = _placeBeside
    //initializer
    init {
        // Set on the two properties this class creates, before they are registered as children
        // below.
        _interfaceName.optimizeNested = true
        _placeBeside.optimizeNested = true
        
        // Only interfaceName, placeBeside and members are registered here; continueEnabled and
        // validationResult go to AbstractPage and are not added in this block.
        bindableChildren.add("interfaceName" to _interfaceName)
        bindableChildren.add("placeBeside" to _placeBeside)
        bindableChildren.add("members" to members)
    }
    
    //secondary constructor
    constructor(isSuperclass: Boolean, besideEnabled: Boolean, members: ExtractInterfaceMemberModel, title: String, description: String) : this(
        isSuperclass,
        besideEnabled,
        com.jetbrains.rider.framework.impl.RdOptionalProperty<String>(FrameworkMarshallers.String),
        com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        members,
        title,
        description,
        com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        com.jetbrains.rider.framework.impl.RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //pretty print
    override fun print(printer: com.jetbrains.rider.util.string.PrettyPrinter)  {
        printer.println("ExtractInterfaceSuperclassModel (")
        printer.indent {
            // print lists every field, including those passed to the base, in the same order as
            // the serialized stream.
            print("isSuperclass = "); isSuperclass.print(printer); println()
            print("besideEnabled = "); besideEnabled.print(printer); println()
            print("interfaceName = "); _interfaceName.print(printer); println()
            print("placeBeside = "); _placeBeside.print(printer); println()
            print("members = "); members.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
