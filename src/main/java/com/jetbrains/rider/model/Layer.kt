/*
 * Defines a layer record that is shared over the reactive protocol, with fixed values (id, lock
 * flag, priority) and four reactive properties (icon, active flag, display name, origin text). The
 * companion object is the marshaller: write emits the protocol id, then each field in a fixed
 * order, and read consumes them in that same order to rebuild the instance. The public constructor
 * makes a fresh layer whose icon starts as null and whose optional properties start unset. Both
 * init blocks run for every instance and register the four properties as bindable children, so
 * they are bound along with the layer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class Layer private constructor(
    val id: LayerId,
    val isLocked: Boolean,
    val priority: Double,
    private val _icon: RdProperty<Icon?>,
    private val _isActive: RdOptionalProperty<Boolean>,
    private val _displayName: RdOptionalProperty<String>,
    private val _originText: RdOptionalProperty<String>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<Layer> {
        override val _type: Class<Layer> = Layer::class.java
        
        @Suppress("UNCHECKED_CAST", "UNREACHABLE_CODE")
        private val polymorphic: ISerializer<Icon?> = Polymorphic<Icon?>()
        
        // A leading boolean marks whether a value follows
        private val __IconNullableSerializer: ISerializer<Icon?> = object : ISerializer<Icon?> {
            // A null icon writes only the flag. A non-null icon is handed to the polymorphic
            // serializer after the flag.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Icon?) = buffer.writeNullable(value) {
                polymorphic.write(ctx, buffer, it)
            }
            // Mirrors write: a false flag yields null without reading further, so the next
            // property starts at the right place in the buffer.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Icon? = if (!buffer.readBoolean()) null else polymorphic.read(ctx, buffer)
        }
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Layer  {
            // The protocol id comes first because write emits it first. Every read below must
            // follow write's order exactly, or later fields are decoded from the wrong bytes.
            val rdid = RdId.read(buffer)
            val id = LayerId.read(ctx, buffer)
            val isLocked = buffer.readBoolean()
            val priority = buffer.readDouble()
            // The icon property carries a nullable value, so it reuses the flag-prefixed
            // serializer from above.
            val _icon = RdProperty.read(ctx, buffer, __IconNullableSerializer)
            
            
            val _isActive = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _displayName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _originText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // The private constructor takes the decoded properties as they are instead of creating
            // new empty ones, so their read state is kept.
            val res = Layer(id, isLocked, priority, _icon, _isActive, _displayName, _originText)
            // Gives the rebuilt layer the protocol id read from the buffer rather than leaving it
            // without one.
            return res.withId(rdid)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Layer)  {
            // Same order as read: rdid, id, isLocked, priority, icon, isActive, displayName,
            // originText.
            value.rdid.write(buffer)
            LayerId.write(ctx, buffer, value.id)
            buffer.writeBoolean(value.isLocked)
            buffer.writeDouble(value.priority)
            RdProperty.write(ctx, buffer, value._icon)
            RdOptionalProperty.write(ctx, buffer, value._isActive)
            RdOptionalProperty.write(ctx, buffer, value._displayName)
            RdOptionalProperty.write(ctx, buffer, value._originText)
        }
        
        
    }
    //fields
    val icon: IProperty<Icon?> get() = _icon
    val isActive: IOptProperty<Boolean> get() = _isActive
    val displayName: IOptProperty<String> get() = _displayName
    val originText: IOptProperty<String> get() = _originText
    //initializer
    init {
        // Set on all four properties in this first init block, which runs before the block below
        // registers them.
        _icon.optimizeNested = true
        _isActive.optimizeNested = true
        _displayName.optimizeNested = true
        _originText.optimizeNested = true
    }
    
    init {
        // The string names pair each property with its field name, and the order of adding matches
        // the field order used by read and write.
        bindableChildren.add("icon" to _icon)
        bindableChildren.add("isActive" to _isActive)
        bindableChildren.add("displayName" to _displayName)
        bindableChildren.add("originText" to _originText)
    }
    //secondary constructor
    constructor(
        id: LayerId,
        isLocked: Boolean,
        priority: Double
    ) : this(
        id,
        isLocked,
        priority,
        RdProperty<Icon?>(null, __IconNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Output looks like "Layer (" then one indented "name = value" line per field, closed by
        // ")".
        printer.println("Layer (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("isLocked = "); isLocked.print(printer); println()
            print("priority = "); priority.print(printer); println()
            // Reactive properties print their own current value or unset state.
            print("icon = "); _icon.print(printer); println()
            print("isActive = "); _isActive.print(printer); println()
            print("displayName = "); _displayName.print(printer); println()
            print("originText = "); _originText.print(printer); println()
        }
        printer.print(")")
    }
}
