/*
 * Describes one row of a tree grid: a list of cell controls, a nullable selection property, an
 * optional expansion state, a reactive list of child controls and a Unit signal, on top of
 * BeControl's enabled, id and visibility properties. The public constructor starts with selection
 * null, expansion unset and no children, while the private one takes containers that the companion
 * marshaller has read. Cell and child controls are read and written polymorphically, so any
 * BeControl subtype can appear in either place. A private serializer in the companion lets the
 * selection property carry null across the wire, and the companion's read and write follow one
 * fixed field order.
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
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class BeTreeGridLine private constructor(
    private val _isSelected: RdProperty<Boolean?>,
    val columnElements: List<BeControl>,
    private val _isExpanded: RdOptionalProperty<Boolean>,
    private val _children: RdList<BeControl>,
    val canHaveChildren: Boolean,
    private val _signal: RdSignal<Unit>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //constructor
    constructor(
        columnElements: List<BeControl>,
        canHaveChildren: Boolean
    ) : this(
        RdProperty<Boolean?>(null, boolNullableSerializer),
        columnElements,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdList<BeControl>(Polymorphic<BeControl>()),
        canHaveChildren,
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    //fields
    val isSelected: IProperty<Boolean?> get() = _isSelected
    /**
     * isSelected always holds a value that may be null, whereas this optional property can hold no
     * value at all until one is set.
     */
    val isExpanded: IOptProperty<Boolean> get() = _isExpanded
    /**
     * Elements are marshalled through Polymorphic, so each child keeps its concrete BeControl
     * subtype on the other side.
     */
    val children: IMutableViewableList<BeControl> get() = _children
    /**
     * Carries payload-free events, and its values are marshalled with the Void marshaller.
     */
    val signal: ISignal<Unit> get() = _signal
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so this flag is set on both properties
        // before the registration block below adds them as children.
        _isSelected.optimizeNested = true
        _isExpanded.optimizeNested = true
    }

    init {
        // canHaveChildren is left out because it is a plain Boolean fixed at construction;
        // columnElements is registered even though it is a plain list.
        bindableChildren.add("isSelected" to _isSelected)
        bindableChildren.add("columnElements" to columnElements)
        bindableChildren.add("isExpanded" to _isExpanded)
        bindableChildren.add("children" to _children)
        bindableChildren.add("signal" to _signal)
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints all nine fields in wire order, including canHaveChildren and the base-class
        // properties.
        printer.println("BeTreeGridLine (")
        printer.indent {
            print("isSelected = "); _isSelected.print(printer); println()
            print("columnElements = "); columnElements.print(printer); println()
            print("isExpanded = "); _isExpanded.print(printer); println()
            print("children = "); _children.print(printer); println()
            print("canHaveChildren = "); canHaveChildren.print(printer); println()
            print("signal = "); _signal.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<BeTreeGridLine> {
        override val _type: Class<BeTreeGridLine> = BeTreeGridLine::class.java

        // A leading flag tells whether a boolean value follows
        private val boolNullableSerializer : ISerializer<Boolean?> = FrameworkMarshallers.Bool.let { serializer ->
            object : ISerializer<Boolean?> {
                // A false flag short-circuits to null without reading further, so the delegate is
                // only called when a value is present.
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Boolean? =
                    if (!buffer.readBoolean()) null else serializer.read(ctx, buffer)

                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Boolean?) {
                    // Delegates the presence flag to writeNullable and writes the element through
                    // the wrapped Bool marshaller, matching what read expects.
                    buffer.writeNullable(value) { elem -> serializer.write(ctx, buffer, elem) }
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTreeGridLine  {
            // The id is read first and attached to the new instance through withId once all fields
            // are in.
            val id = RdId.read(buffer)
            val isSelected = RdProperty.read(ctx, buffer, boolNullableSerializer)
            val columnElementsSize = buffer.readInt()
            // A negative count stops the read with an exception, while zero yields a row with no
            // cells.
            if (columnElementsSize < 0) throw NullPointerException("Length of array is negative: $columnElementsSize")
            val columnElements = ArrayList<BeControl>(columnElementsSize)
            // Each cell is read through the context's polymorphic serializers as a BeControl,
            // since the concrete subtype is only known from the buffer.
            repeat(columnElementsSize) { columnElements.add(ctx.serializers.readPolymorphic<BeControl>(ctx, buffer)) }
            val isExpanded = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val children = RdList.read(ctx, buffer, Polymorphic<BeControl>())
            val canHaveChildren = buffer.readBoolean()
            // Order so far is selection, cells, expansion, children and canHaveChildren; the
            // signal and the three base-class properties follow, exactly as write emits them.
            val signal = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeTreeGridLine(isSelected, columnElements, isExpanded, children, canHaveChildren, signal, enabled, controlId, visible).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTreeGridLine)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._isSelected)
            // Writing the count ahead of the cells lets read pre-size its list; two cells become 2
            // followed by two polymorphic records.
            buffer.writeInt(value.columnElements.size)
            for (v in value.columnElements) ctx.serializers.writePolymorphic(ctx, buffer, v)
            RdOptionalProperty.write(ctx, buffer, value._isExpanded)
            RdList.write(ctx, buffer, value._children)
            buffer.writeBoolean(value.canHaveChildren)
            RdSignal.write(ctx, buffer, value._signal)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }

    }
}
