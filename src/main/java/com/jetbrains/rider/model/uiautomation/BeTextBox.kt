/*
 * Models a text box with optional text, a readonly flag and a completion list. It extends
 * BeControlWithValidation, so it also carries a validation result and the enabled, controlId and
 * visible properties. Serialization runs through the companion. write emits the id, the three own
 * properties, then validationResult and the three inherited control properties. read rebuilds the
 * object from the same sequence and reattaches the id, so any added field must sit at the same
 * position in both methods. The init block marks text and readonly with optimizeNested and
 * registers all three own properties as bindable children.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Instances come either from the no-argument constructor, which creates empty properties, or from
 * read, which supplies properties filled from the buffer.
 */
class BeTextBox private constructor(
    private val _text: RdOptionalProperty<String>,
    private val _readonly: RdOptionalProperty<Boolean>,
    private val _completionList: RdOptionalProperty<RefactoringCompletionList>,
    _validationResult: RdOptionalProperty<ValidationResult>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControlWithValidation(
    _validationResult,
    _enabled,
    _controlId,
    _visible
) {
    //constructor
    constructor() : this(
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(RefactoringCompletionList),
        RdOptionalProperty(ValidationResult),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )

    //properties
    val text: IOptProperty<String> get() = _text
    val readonly: IOptProperty<Boolean> get() = _readonly
    /**
     * completionList is exposed only as a read-only view, unlike text and readonly, yet its
     * backing property is still serialized, printed and bound like the others.
     */
    val completionList: IOptPropertyView<RefactoringCompletionList> get() = _completionList
    //companion

    companion object : IMarshaller<BeTextBox> {
        override val _type: Class<BeTextBox> = BeTextBox::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTextBox  {
            // Read order is id, text, readonly, completionList, validationResult, enabled,
            // controlId, visible; reordering a read without the matching write would make each
            // property decode another field's bytes.
            val id = RdId.read(buffer)
            val text = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val readonly = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val completionList = RdOptionalProperty.read(ctx, buffer, RefactoringCompletionList)
            // validationResult sits between the text box's own fields and the basic control
            // fields, the same position it has in the superclass constructor arguments.
            val validationResult = RdOptionalProperty.read(ctx, buffer, ValidationResult)
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeTextBox(text, readonly, completionList, validationResult, enabled, controlId, visible).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTextBox)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._text)
            RdOptionalProperty.write(ctx, buffer, value._readonly)
            RdOptionalProperty.write(ctx, buffer, value._completionList)
            // The validation result is taken from the superclass field, so this marshaller depends
            // on BeControlWithValidation exposing it.
            RdOptionalProperty.write(ctx, buffer, value._validationResult)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeTextBox (")
        printer.indent {
            print("text = "); _text.print(printer); println()
            print("readonly = "); _readonly.print(printer); println()
            print("completionList = "); _completionList.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    init {
        // completionList is not given optimizeNested here, only text and readonly.
        _text.optimizeNested = true
        _readonly.optimizeNested = true
        bindableChildren.add("text" to _text)
        bindableChildren.add("readonly" to _readonly)
        bindableChildren.add("completionList" to _completionList)
    }
}
