/*
 * Models a radio group as a serializable model object. It holds an optional label, an optional
 * list of checkbox items and an optional selected index, plus the enabled, id and visibility
 * properties inherited from BeControl. The companion marshaller writes the id first, then the
 * label behind a presence flag, the list through a private length-prefixed serializer, the index
 * and the three inherited properties; read consumes them in that same order. The marshaller and
 * the public constructor share the one list serializer, so lists decode the same way however the
 * group was built. The init block registers the label, the list and the index as bindable
 * children.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class BeRadioGroup private constructor(
    val description: BeLabel?,
    private val _values: RdOptionalProperty<List<BeCheckbox>>,
    private val _selectedIndex: RdOptionalProperty<Int>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    //companion
    
    companion object : IMarshaller<BeRadioGroup> {
        override val _type: Class<BeRadioGroup> = BeRadioGroup::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeRadioGroup  {
            val id = RdId.read(buffer)
            // A false flag means no label was written, so null results without reading further
            // bytes; a true flag means a BeLabel record follows.
            val description = if (!buffer.readBoolean()) null else BeLabel.read(ctx, buffer)
            val _values = RdOptionalProperty.read(ctx, buffer, BeCheckboxListSerializer)
            val _selectedIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeRadioGroup(description, _values, _selectedIndex, _enabled, _controlId, _visible).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeRadioGroup)  {
            value.rdid.write(buffer)
            // writeNullable emits the presence flag that read checks before it decodes the label,
            // so both sides stay aligned whether or not a label exists.
            buffer.writeNullable(value.description) { BeLabel.write(ctx, buffer, it) }
            RdOptionalProperty.write(ctx, buffer, value._values)
            RdOptionalProperty.write(ctx, buffer, value._selectedIndex)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
        
        
        // Length-prefixed list of checkboxes
        private val BeCheckboxListSerializer: ISerializer<List<BeCheckbox>> = object : ISerializer<List<BeCheckbox>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<BeCheckbox> {
                // The count precedes the items: for example, 3 followed by three checkbox records
                // yields a list of size 3, and 0 yields an empty list because 1..0 is an empty
                // range.
                val length = buffer.readInt()
                // A negative count is rejected before the ArrayList is sized, since a negative
                // capacity cannot be allocated.
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                val list = ArrayList<BeCheckbox>(length)
                for (i in 1..length) list.add(BeCheckbox.read(ctx, buffer))
                return list
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<BeCheckbox>) {
                // Writes the size and then each item in list order, which is exactly the layout
                // read expects.
                buffer.writeInt(value.size)
                for (item in value) BeCheckbox.write(ctx, buffer, item)
            }
        }
    }
    //fields
    val values: IOptProperty<List<BeCheckbox>> get() = _values
    val selectedIndex: IOptProperty<Int> get() = _selectedIndex
    //methods
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeRadioGroup (")
        printer.indent {
            // description is nullable, so this goes through the imported print extension, which
            // takes a nullable receiver.
            print("description = "); description.print(printer); println()
            print("values = "); _values.print(printer); println()
            print("selectedIndex = "); _selectedIndex.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    init {
        // Only the index gets optimizeNested in this class; the list property does not.
        _selectedIndex.optimizeNested = true
        // description may be null and is still added under its name.
        bindableChildren.add("description" to description)
        bindableChildren.add("values" to _values)
        bindableChildren.add("selectedIndex" to _selectedIndex)
    }
    
    
    /**
     * Takes only the optional label; the list, index and inherited properties start empty, and the
     * list uses the same serializer the marshaller reads with.
     */
    constructor(description: BeLabel?) : this(
        description,
        RdOptionalProperty(BeCheckboxListSerializer),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
}
