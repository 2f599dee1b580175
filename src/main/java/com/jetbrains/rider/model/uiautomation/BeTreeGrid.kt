/*
 * Describes a grid control whose rows are BeTreeGridLine items, extending BeControl with a column
 * list, a reactive list of lines and two flags fixed at construction. The public constructor
 * creates fresh, empty reactive containers, while the private one receives containers the
 * companion marshaller has already read from a buffer. The init block registers the column
 * definitions and the line list as bindable children, so they take part in binding along with the
 * base control's properties. The companion's read and write must keep exactly the same field
 * order, because the buffer carries no field names.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * columnDefinitions is a plain, non-reactive list, so changes to the set of lines go through
 * modelElements, the reactive RdList.
 */
class BeTreeGrid private constructor(
    val columnDefinitions: List<BeColumnDefinition>,
    private val _modelElements: RdList<BeTreeGridLine>,
    val isChecked: Boolean,
    val hasHeader: Boolean,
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
        columnDefinitions: List<BeColumnDefinition>,
        isChecked: Boolean,
        hasHeader: Boolean
    ) : this(
        columnDefinitions,
        RdList<BeTreeGridLine>(BeTreeGridLine),
        isChecked,
        hasHeader,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    //fields
    val modelElements: IMutableViewableList<BeTreeGridLine> get() = _modelElements
    //initializer
    init {
        // Only the two collections are registered; isChecked and hasHeader are plain Booleans that
        // cannot change after construction.
        bindableChildren.add("columnDefinitions" to columnDefinitions)
        bindableChildren.add("modelElements" to _modelElements)
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeTreeGrid (")
        printer.indent {
            // Prints every field, including the base-class enabled, controlId and visible
            // properties, one per indented line in the same order as the wire format.
            print("columnDefinitions = "); columnDefinitions.print(printer); println()
            print("modelElements = "); _modelElements.print(printer); println()
            print("isChecked = "); isChecked.print(printer); println()
            print("hasHeader = "); hasHeader.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * The companion is the marshaller, so BeTreeGrid itself can be passed wherever an
     * IMarshaller<BeTreeGrid> is expected.
     */
    companion object : IMarshaller<BeTreeGrid> {
        override val _type: Class<BeTreeGrid> = BeTreeGrid::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTreeGrid  {
            // The id is read first and attached to the rebuilt instance through withId on the last
            // line.
            val id = RdId.read(buffer)
            val columnDefinitionsSize = buffer.readInt()
            // A negative count stops the read with an exception before any list is allocated,
            // while a count of zero gives an empty column list.
            if (columnDefinitionsSize < 0) throw NullPointerException("Length of array is negative: $columnDefinitionsSize")
            val columnDefinitions = ArrayList<BeColumnDefinition>(columnDefinitionsSize)
            repeat(columnDefinitionsSize) { columnDefinitions.add(BeColumnDefinition.read(ctx, buffer)) }
            // Field order after the columns is: lines, isChecked, hasHeader, then the three
            // base-class properties, matching write below.
            val modelElements = RdList.read(ctx, buffer, BeTreeGridLine)
            val isChecked = buffer.readBoolean()
            val hasHeader = buffer.readBoolean()
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeTreeGrid(columnDefinitions, modelElements, isChecked, hasHeader, enabled, controlId, visible).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTreeGrid)  {
            value.rdid.write(buffer)
            // The count goes ahead of the records so that read knows how many to expect; three
            // columns are written as 3 followed by three BeColumnDefinition records.
            buffer.writeInt(value.columnDefinitions.size)
            for (v in value.columnDefinitions) BeColumnDefinition.write(ctx, buffer, v)
            RdList.write(ctx, buffer, value._modelElements)
            buffer.writeBoolean(value.isChecked)
            buffer.writeBoolean(value.hasHeader)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }

    }
}
