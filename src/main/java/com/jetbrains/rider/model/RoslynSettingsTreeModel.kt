/*
 * Describes a settings control that holds a synchronized list of inspection entries and an
 * optional description text. It also carries the enabled, control id and visibility properties
 * that it hands to BeControl. The companion marshaller writes the entity id followed by all five
 * properties, and read consumes them in the same order before rebuilding the object and
 * reattaching the id.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.ControlVisibility
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The primary constructor is private, so instances come either from the no-argument constructor or
 * from the marshaller. Both supply all five properties, and three of them go straight to
 * BeControl.
 */
class RoslynSettingsTreeModel private constructor(
    private val _inspections: RdList<RoslynInspectionInSettings>,
    private val _descriptionText: RdOptionalProperty<String>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    init {
        _descriptionText.optimizeNested = true
        // Registers each child under the name used when binding it; only the two properties
        // declared in this class are added here.
        bindableChildren.add("inspections" to _inspections)
        bindableChildren.add("descriptionText" to _descriptionText)
    }
    
    companion object : IMarshaller<RoslynSettingsTreeModel> {
        override val _type: Class<RoslynSettingsTreeModel> = RoslynSettingsTreeModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RoslynSettingsTreeModel  {
            // Fields are read in exactly the order write emits them: id, inspections,
            // descriptionText, enabled, controlId, visible. Swapping any two on one side only
            // would misread the buffer.
            val id = RdId.read(buffer)
            val inspections = RdList.read(ctx, buffer, RoslynInspectionInSettings)
            val descriptionText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val res = RoslynSettingsTreeModel(inspections,descriptionText,enabled,controlId,visible)
            // Restores the id that was read first, so the rebuilt model carries the same identity
            // as the one that was written.
            res.withId(id) 
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RoslynSettingsTreeModel)  {
            value.rdid.write(buffer)
            RdList.write(ctx, buffer, value._inspections)
            RdOptionalProperty.write(ctx, buffer, value._descriptionText)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }
    //fields
    val inspections : IMutableViewableList<RoslynInspectionInSettings> get() = _inspections
    val descriptionText : IOptProperty<String> get() = _descriptionText
    
    //secondary constructor
    constructor() : this(
        RdList(RoslynInspectionInSettings),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RoslynSettingsTreeModel (")
        printer.indent {
            print("inspections = "); _inspections.print(printer); println()
            print("descriptionText = "); _descriptionText.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
