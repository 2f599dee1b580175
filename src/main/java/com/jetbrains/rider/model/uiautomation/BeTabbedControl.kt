/*
 * Models a tabbed UI control as a list of BeTab entries plus an optional selected index, on top of
 * the enabled, controlId and visible properties inherited from BeControl. The companion object
 * serializes it. write emits the id, then tabs, selectedIndex and the three inherited properties.
 * read consumes them in exactly that order and then reattaches the id, so the two methods must
 * always be changed together. The init block registers tabs and selectedIndex as bindable children
 * under their own names.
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
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Only the no-argument constructor and the marshaller's read create instances; the former builds
 * empty properties with matching marshallers, the latter passes in properties already decoded from
 * the buffer.
 */
class BeTabbedControl private constructor(
    private val _tabs: RdList<BeTab>,
    private val _selectedIndex: RdOptionalProperty<Int>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //constructor
    constructor() : this(
        RdList(BeTab),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )

    //properties
    val tabs: IMutableViewableList<BeTab> get() = _tabs
    /**
     * Exposed as a mutable optional property, so callers can both set and observe the selected
     * index; nothing here checks it against the size of tabs.
     */
    val selectedIndex: IOptProperty<Int> get() = _selectedIndex
    //companion

    companion object : IMarshaller<BeTabbedControl> {
        override val _type: Class<BeTabbedControl> = BeTabbedControl::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTabbedControl  {
            // The id is read first because write emits value.rdid before any field.
            val id = RdId.read(buffer)
            val tabs = RdList.read(ctx, buffer, BeTab)
            val selectedIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // withId attaches the decoded id to the new instance, so it keeps the identity it was
            // written with.
            return BeTabbedControl(tabs, selectedIndex, enabled, controlId, visible).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTabbedControl)  {
            value.rdid.write(buffer)
            RdList.write(ctx, buffer, value._tabs)
            RdOptionalProperty.write(ctx, buffer, value._selectedIndex)
            // The inherited properties go after the subclass's own fields, the same layout read
            // expects.
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeTabbedControl (")
        printer.indent {
            print("tabs = "); _tabs.print(printer); println()
            print("selectedIndex = "); _selectedIndex.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    init {
        // Only selectedIndex gets optimizeNested; the tabs list keeps its default.
        _selectedIndex.optimizeNested = true
        // Only the two properties this class introduces are added here; the inherited ones are not
        // registered in this block.
        bindableChildren.add("tabs" to _tabs)
        bindableChildren.add("selectedIndex" to _selectedIndex)
    }
}
