/*
 * Describes a grid control whose items are a reactive optional list of grid elements laid out
 * along a fixed orientation, and converts it to and from a binary buffer. The public constructor
 * starts items and the inherited properties empty; read rebuilds them from a buffer, and both go
 * through the private constructor. The companion's list serializer is shared by the constructor,
 * read and write, so the list's encoding is defined once.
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
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class BeGrid private constructor(
    private val _items: RdOptionalProperty<List<BeGridElement>>,
    val orientation: GridOrientation,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled,_controlId,_visible) {
    /**
     * Only items is registered as a bindable child; orientation is a plain value fixed at
     * construction.
     */
    init {
    bindableChildren.add("items" to _items)
    }
    @Suppress("unused")
    constructor(orientation: GridOrientation) : this(
        RdOptionalProperty<List<BeGridElement>>(BeGrid.__BeGridElementListSerializer),
        orientation,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool as ISerializer<Boolean>),
        RdOptionalProperty<String>(FrameworkMarshallers.String as ISerializer<String>),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller as ISerializer<ControlVisibility>)
    )
    
    /**
     * Callers see items only through IOptProperty; the backing RdOptionalProperty stays private to
     * the class and its companion.
     */
    val items: IOptProperty<List<BeGridElement>> get() = _items
    /**
     * Prints items, orientation and the inherited properties, one per line within an indented
     * block.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeGrid (")
        printer.indent {
            print("items = "); _items.print(printer); println()
            print("orientation = "); orientation.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<BeGrid> {
        override val _type: Class<BeGrid> = BeGrid::class.java
        
        // list of grid elements: element count followed by the elements
        private val __BeGridElementListSerializer: ISerializer<List<BeGridElement>> = object : ISerializer<List<BeGridElement>> {
            // Reads a count, then that many elements. Example: a count of 3 reads three
            // BeGridElement records; 0 yields an empty list; a negative count throws before
            // allocation.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<BeGridElement> {
                val size = buffer.readInt()
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<BeGridElement>(size)
                for (i in 1..size) list.add(BeGridElement.read(ctx, buffer))
                return list
            }
            
            // Mirrors read: writes the size, then each element in list order.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<BeGridElement>) {
                buffer.writeInt(value.size)
                for (element in value) BeGridElement.write(ctx, buffer, element)
            }
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeGrid  {
            val id = RdId.read(buffer)
            // Items are read right after the id and before orientation, matching write's order.
            val _items = RdOptionalProperty.read(ctx,buffer,__BeGridElementListSerializer)
            // Orientation travels as its ordinal, so reordering GridOrientation constants changes
            // how stored values decode.
            val orientation = GridOrientation.values()[buffer.readInt()] //enum
            val _enabled = RdOptionalProperty.read(ctx,buffer,FrameworkMarshallers.Bool as ISerializer<Boolean>)
            val _controlId = RdOptionalProperty.read(ctx,buffer,FrameworkMarshallers.String as ISerializer<String>)
            val _visible = RdOptionalProperty.read(ctx,buffer,ControlVisibility.marshaller as ISerializer<ControlVisibility>)
            return BeGrid(_items,orientation,_enabled,_controlId,_visible).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeGrid)  {
            // The id is written first so read can reattach it with withId.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx,buffer,value._items)
            buffer.writeInt(value.orientation.ordinal) //enum
            RdOptionalProperty.write(ctx,buffer,value._enabled)
            RdOptionalProperty.write(ctx,buffer,value._controlId)
            RdOptionalProperty.write(ctx,buffer,value._visible)
        }
        
    }
}
