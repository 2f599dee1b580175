/*
 * Describes a label control for the UI automation protocol with text, a shortcut character, an
 * icon and a target string, on top of the enabled, controlId and visible properties of BeControl.
 * Each field is held in a reactive property, and the public getters expose it as IOptProperty or
 * IProperty. The init blocks flag the label's own properties with optimizeNested and register them
 * as bindable children by name. The companion marshaller writes the id and then the seven
 * properties in a fixed order that read must mirror exactly, and it builds nullable serializers
 * for the icon and target values.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Text and shortcut are optional properties, which may hold no value at all, while icon and target
 * are ordinary properties whose value may be null; the public constructor starts the latter at
 * null.
 */
class BeLabel private constructor(
    private val _text: RdOptionalProperty<String>,
    private val _shortcut: RdOptionalProperty<Char>,
    private val _icon: RdProperty<Icon?>,
    private val _target: RdProperty<String?>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeLabel> {
        override val _type: Class<BeLabel> = BeLabel::class.java
        
        /**
         * Wraps the polymorphic Icon serializer so that a null icon goes through writeNullable and
         * the inner write runs only for a non-null value; the receiver is created once and shared
         * by every read and write.
         */
        private val __IconNullableSerializer : ISerializer<com.jetbrains.rider.model.Icon?> = run {
            val receiver = Polymorphic<com.jetbrains.rider.model.Icon>()
            object : ISerializer<com.jetbrains.rider.model.Icon?> {
            
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): com.jetbrains.rider.model.Icon? {
                    return buffer.readNullable { receiver.read(ctx, buffer) }
                }
            
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: com.jetbrains.rider.model.Icon?) {
                    buffer.writeNullable(value) { receiver.write(ctx, buffer, it) }
                }
            }
        }
        
        
        /**
         * Same wrapping as the icon serializer, but around the String marshaller, used for the
         * nullable target.
         */
        private val __StringNullableSerializer : ISerializer<String?> = run {
            val string = FrameworkMarshallers.String
            object : ISerializer<String?> {
            
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): String? {
                    return buffer.readNullable { string.read(ctx, buffer) }
                }
            
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: String?) {
                    buffer.writeNullable(value) { string.write(ctx, buffer, it) }
                }
            }
        }
        
        
        /**
         * Reads the fields in exactly the order write emits them; the id comes first and is
         * reattached with withId after the label is built.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeLabel {
            val id = RdId.read(buffer)
            val _text = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _shortcut = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Char)
            val _icon = RdProperty.read(ctx, buffer, __IconNullableSerializer)
            val _target = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility)
            return BeLabel(_text, _shortcut, _icon, _target, _enabled, _controlId, _visible).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeLabel) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._text)
            RdOptionalProperty.write(ctx, buffer, value._shortcut)
            RdProperty.write(ctx, buffer, value._icon)
            RdProperty.write(ctx, buffer, value._target)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
        
        
    }
    //fields
    val text: IOptProperty<String> get() = _text
    val shortcut: IOptProperty<Char> get() = _shortcut
    val icon: IProperty<com.jetbrains.rider.model.Icon?> get() = _icon
    val target: IProperty<String?> get() = _target
    //initializer
    init {
        // Both init blocks run after the constructor parameters are stored, in declaration order,
        // so optimizeNested is already set on each property before it is registered below.
        _text.optimizeNested = true
        _shortcut.optimizeNested = true
        _icon.optimizeNested = true
        _target.optimizeNested = true
    }
    
    init {
        // The names given here are the ones these properties are registered under as children;
        // enabled, controlId and visible are not added in this class.
        bindableChildren.add("text" to _text)
        bindableChildren.add("shortcut" to _shortcut)
        bindableChildren.add("icon" to _icon)
        bindableChildren.add("target" to _target)
    }
    //secondary constructor
    constructor() : this(
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Char),
        RdProperty(null, __IconNullableSerializer),
        RdProperty(null, __StringNullableSerializer),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints every property, including the inherited ones, one per indented line, in the same
        // order as the wire format.
        printer.println("BeLabel (")
        printer.indent {
            print("text = "); _text.print(printer); println()
            print("shortcut = "); _shortcut.print(printer); println()
            print("icon = "); _icon.print(printer); println()
            print("target = "); _target.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    
}
