/*
 * Describes a dialog control for the UI automation model and converts it to and from a binary
 * buffer. The public constructor starts every reactive property empty, while the companion's read
 * rebuilds them from a buffer. Both paths go through the private constructor and its init block.
 * Write and read must visit the fields in exactly the same order, since the buffer carries no
 * field names.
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

/**
 * BeDialog represents a dialog, with some arbitrary element as content.
 */
class BeDialog private constructor(
    val dialogContent: BeControl,
    val dialogModality: DialogModality,
    val title: String?,
    private val _dialogResult: RdOptionalProperty<DialogResult>,
    val dialogButtons: List<BeButton>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled,_controlId,_visible) {
    /**
     * Runs for both construction paths, so a dialog built by read is wired the same way as one
     * built directly. Content, result and buttons are registered as named bindable children;
     * modality and title are plain values and are not.
     */
    init {
    _dialogResult.optimizeNested = true
    bindableChildren.add("dialogContent" to dialogContent)
    bindableChildren.add("dialogResult" to _dialogResult)
    bindableChildren.add("dialogButtons" to dialogButtons)
    }
    /**
     * Gives each reactive property a new, empty RdOptionalProperty with its marshaller, so a fresh
     * dialog has no result, enabled flag, id or visibility until one is set.
     */
    @Suppress("unused")
    constructor(dialogContent: BeControl, dialogModality: DialogModality, title: String?, dialogButtons: List<BeButton>) : this(
        dialogContent,
        dialogModality,
        title,
        RdOptionalProperty<DialogResult>(DialogResult.marshaller as ISerializer<DialogResult>),
        dialogButtons,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool as ISerializer<Boolean>),
        RdOptionalProperty<String>(FrameworkMarshallers.String as ISerializer<String>),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller as ISerializer<ControlVisibility>)
    )
    
    /**
     * Exposes the result through the IOptProperty interface; the concrete RdOptionalProperty stays
     * private and is reached by the companion's marshaller.
     */
    val dialogResult: IOptProperty<DialogResult> get() = _dialogResult
    /**
     * Prints every field, inherited properties included, one per line inside an indented block.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeDialog (")
        printer.indent {
            print("dialogContent = "); dialogContent.print(printer); println()
            print("dialogModality = "); dialogModality.print(printer); println()
            print("title = "); title.print(printer); println()
            print("dialogResult = "); _dialogResult.print(printer); println()
            print("dialogButtons = "); dialogButtons.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<BeDialog> {
        override val _type: Class<BeDialog> = BeDialog::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDialog  {
            // The id comes first because write emits it first; it is reattached with withId after
            // construction.
            val id = RdId.read(buffer)
            val dialogContent = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer)
            // The modality travels as its ordinal, so reordering the DialogModality constants
            // changes how stored values decode, and an ordinal outside the constants fails with an
            // index exception.
            val dialogModality = DialogModality.values()[buffer.readInt()] //enum
            // A presence flag precedes the title: false yields null, true is followed by the
            // string, matching writeNullable in write.
            val title = if (buffer.readBoolean()) buffer.readString() else null
            val _dialogResult = RdOptionalProperty.read(ctx,buffer,DialogResult.marshaller as ISerializer<DialogResult>)
            // list of buttons: element count followed by the elements
            val dialogButtonsSize = buffer.readInt()
            // A negative count is rejected before allocation; a count of 0 gives an empty range
            // and an empty list.
            if (dialogButtonsSize < 0) throw NullPointerException("Length of array is negative: $dialogButtonsSize")
            val dialogButtons = ArrayList<BeButton>(dialogButtonsSize)
            for (i in 1..dialogButtonsSize) dialogButtons.add(BeButton.read(ctx, buffer))
            val _enabled = RdOptionalProperty.read(ctx,buffer,FrameworkMarshallers.Bool as ISerializer<Boolean>)
            val _controlId = RdOptionalProperty.read(ctx,buffer,FrameworkMarshallers.String as ISerializer<String>)
            val _visible = RdOptionalProperty.read(ctx,buffer,ControlVisibility.marshaller as ISerializer<ControlVisibility>)
            return BeDialog(dialogContent,dialogModality,title,_dialogResult,dialogButtons,_enabled,_controlId,_visible).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDialog)  {
            value.rdid.write(buffer)
            ctx.serializers.writePolymorphic(ctx, buffer, value.dialogContent)
            buffer.writeInt(value.dialogModality.ordinal) //enum
            buffer.writeNullable(value.title){buffer.writeString(it)}
            RdOptionalProperty.write(ctx,buffer,value._dialogResult)
            // Example: a dialog with two buttons writes 2, then two BeButton records, which read's
            // loop consumes in order.
            buffer.writeInt(value.dialogButtons.size)
            for (button in value.dialogButtons) BeButton.write(ctx, buffer, button)
            RdOptionalProperty.write(ctx,buffer,value._enabled)
            RdOptionalProperty.write(ctx,buffer,value._controlId)
            RdOptionalProperty.write(ctx,buffer,value._visible)
        }
        
    }
}
