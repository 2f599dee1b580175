/*
 * Represents a code-annotations namespace with a rich-text name, an icon and a reactive,
 * optionally unset enabled flag. The marshaller writes the entity's RdId first, then the name, the
 * icon through polymorphic serialization, and finally the optional property. read restores these
 * in the same order and reattaches the id with withId. The public constructor creates a fresh
 * unset property, while the private one receives a deserialized one. In both cases the init block
 * registers that property as a bindable child, so it takes part when this object is bound.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RdCodeAnnotationsNamespace private constructor(
    val namespaceName: ModelRichText,
    val icon: Icon,
    private val _isEnabled: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdCodeAnnotationsNamespace> {
        override val _type: Class<RdCodeAnnotationsNamespace> = RdCodeAnnotationsNamespace::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCodeAnnotationsNamespace  {
            val id = RdId.read(buffer)
            val namespaceName = ModelRichText.read(ctx, buffer)
            // The icon is read polymorphically, so its concrete subtype is resolved through
            // ctx.serializers rather than a fixed marshaller.
            val icon = ctx.serializers.readPolymorphic<Icon>(ctx, buffer)
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return RdCodeAnnotationsNamespace(namespaceName, icon, _isEnabled).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCodeAnnotationsNamespace)  {
            value.rdid.write(buffer)
            ModelRichText.write(ctx, buffer, value.namespaceName)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
        }
        
        
    }
    //fields
    val isEnabled : IOptProperty<Boolean> get() = _isEnabled
    //initializer
    init {
        _isEnabled.optimizeNested = true
        
        // The child is registered under the name isEnabled and exposed read-only through the
        // isEnabled getter. Both constructors pass through here.
        bindableChildren.add("isEnabled" to _isEnabled)
    }
    
    //secondary constructor
    constructor(
        namespaceName: ModelRichText,
        icon: Icon
    ) : this(
        namespaceName,
        icon,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdCodeAnnotationsNamespace (")
        printer.indent {
            print("namespaceName = "); namespaceName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
        }
        printer.print(")")
    }
}
