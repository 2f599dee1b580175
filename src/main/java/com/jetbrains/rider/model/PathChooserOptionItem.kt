/*
 * Describes a path chooser option with fixed fields for the path type, the button texts and
 * whether a reset is offered. It also holds live optional properties for the path, its validity
 * and its tool tip, and two signals: one carries a new path and one requests a reset. Enabled,
 * visible and indent are handed to SimpleOption but still travel in this class's wire form. The
 * companion marshaller writes the fields in a fixed order that read consumes in the same order,
 * then reattaches the id that was sent. The init block registers the five reactive members this
 * class owns as bindable children.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class PathChooserOptionItem private constructor(
    val pathType: PathChooserType,
    val buttonText: String,
    val canReset: Boolean,
    val resetButtonText: String,
    private val _path: RdOptionalProperty<String>,
    private val _valid: RdOptionalProperty<Boolean>,
    private val _toolTip: RdOptionalProperty<String>,
    private val _setNewPath: RdSignal<String>,
    private val _reset: RdSignal<Unit>,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent) {
    //companion
    
    companion object : IMarshaller<PathChooserOptionItem> {
        override val _type: Class<PathChooserOptionItem> = PathChooserOptionItem::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PathChooserOptionItem  {
            // Wire order, which write must mirror: id, pathType ordinal, buttonText, canReset,
            // resetButtonText, path, valid, toolTip, setNewPath, reset, and last the SimpleOption
            // fields enabled, visible and indent.
            val id = RdId.read(buffer)
            // The enum travels as its ordinal, so both sides need the same constant order; an
            // unknown ordinal throws.
            val pathType: PathChooserType = PathChooserType::class.java.enumConstants[buffer.readInt()]
            val buttonText = buffer.readString()
            val canReset = buffer.readBoolean()
            val resetButtonText = buffer.readString()
            val _path = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _valid = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _toolTip = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _setNewPath = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            // The reset signal carries no payload, so it uses the Void marshaller for its Unit
            // values.
            val _reset = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Enabled and visible are read into locals and passed to the SimpleOption constructor
            // rather than stored by this class.
            val enabledProperty = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val visibleProperty = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            val res = PathChooserOptionItem(pathType, buttonText, canReset, resetButtonText, _path, _valid, _toolTip, _setNewPath, _reset, enabledProperty, visibleProperty, indent)
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PathChooserOptionItem)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.pathType.ordinal)
            buffer.writeString(value.buttonText)
            buffer.writeBoolean(value.canReset)
            buffer.writeString(value.resetButtonText)
            RdOptionalProperty.write(ctx, buffer, value._path)
            RdOptionalProperty.write(ctx, buffer, value._valid)
            RdOptionalProperty.write(ctx, buffer, value._toolTip)
            RdSignal.write(ctx, buffer, value._setNewPath)
            RdSignal.write(ctx, buffer, value._reset)
            // value._enabled and value._visible come from SimpleOption, and writing them after the
            // signals keeps the layout that read expects.
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // Indent goes last as a plain int, which matches the final int that read consumes.
            buffer.writeInt(value.indent)
        }
        
        
    }
    //fields
    val path: IOptProperty<String> get() = _path
    /**
     * Each getter exposes the private Rd object only as IOptProperty or ISignal, so callers never
     * see the concrete Rd type.
     */
    val valid: IOptProperty<Boolean> get() = _valid
    val toolTip: IOptProperty<String> get() = _toolTip
    /**
     * setNewPath carries the chosen path as a String, while reset fires with Unit.
     */
    val setNewPath: ISignal<String> get() = _setNewPath
    val reset: ISignal<Unit> get() = _reset
    //initializer
    init {
        // Only the three optional properties get optimizeNested; the two signals are left as they
        // were constructed.
        _path.optimizeNested = true
        _valid.optimizeNested = true
        _toolTip.optimizeNested = true
        // The names given here label the children, and enabled and visible are not added in this
        // block.
        bindableChildren.add("path" to _path)
        bindableChildren.add("valid" to _valid)
        bindableChildren.add("toolTip" to _toolTip)
        bindableChildren.add("setNewPath" to _setNewPath)
        bindableChildren.add("reset" to _reset)
    }
    //secondary constructor
    constructor(
        pathType: PathChooserType,
        buttonText: String,
        canReset: Boolean,
        resetButtonText: String,
        indent: Int
    ) : this(
        pathType,
        buttonText,
        canReset,
        resetButtonText,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdSignal<String>(FrameworkMarshallers.String),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every field on its own line inside an indented block, including the inherited
        // enabled, visible and indent.
        printer.println("PathChooserOptionItem (")
        printer.indent {
            print("pathType = "); pathType.print(printer); println()
            print("buttonText = "); buttonText.print(printer); println()
            print("canReset = "); canReset.print(printer); println()
            print("resetButtonText = "); resetButtonText.print(printer); println()
            print("path = "); _path.print(printer); println()
            print("valid = "); _valid.print(printer); println()
            print("toolTip = "); _toolTip.print(printer); println()
            print("setNewPath = "); _setNewPath.print(printer); println()
            print("reset = "); _reset.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // the item's own indent, not the printer's
            print("indent = "); this@PathChooserOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
}
