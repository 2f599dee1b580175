/*
 * Describes a refactoring dialog page for choosing how a default parameter value is supplied. It
 * holds a reactive DefaultParameterSelection and an editable value text, alongside three
 * visibility flags and two label strings fixed at construction, plus the shared page state from
 * AbstractPage. The companion marshaller writes these as a fixed field sequence and reads them
 * back into the private constructor. The init blocks then mark the two properties and register
 * them as named bindable children. The internal constructor starts with empty properties and a
 * fresh signal.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class DefaultParameterValueModel private constructor(
    private val _selection: RdOptionalProperty<DefaultParameterSelection>,
    val isUniqueVisible: Boolean,
    val isLocalVisible: Boolean,
    val isDefaultVisible: Boolean,
    val uniqueValueText: String,
    val defaultLabelText: String,
    private val _specifyValueText: RdOptionalProperty<String>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title,
    description,
    _continueEnabled,
    _validationResult
)
{
    //companion
    
    companion object : IMarshaller<DefaultParameterValueModel> {
        override val _type: Class<DefaultParameterValueModel> = DefaultParameterValueModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DefaultParameterValueModel  {
            val id = RdId.read(buffer)
            // The selection's values use DefaultParameterSelection.marshaller, so the enum's wire
            // form is defined there rather than here.
            val selection = RdOptionalProperty.read(ctx, buffer, DefaultParameterSelection.marshaller)
            // The three flags are read in unique, local, default order. Swapping any pair on only
            // one side would silently exchange their meanings, since every boolean has the same
            // wire shape.
            val isUniqueVisible = buffer.readBoolean()
            val isLocalVisible = buffer.readBoolean()
            val isDefaultVisible = buffer.readBoolean()
            val uniqueValueText = buffer.readString()
            val defaultLabelText = buffer.readString()
            val specifyValueText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // The AbstractPage fields come last, after all subclass fields, in the same order
            // CopyTypeModel uses for them.
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = DefaultParameterValueModel(
                selection,
                isUniqueVisible,
                isLocalVisible,
                isDefaultVisible,
                uniqueValueText,
                defaultLabelText,
                specifyValueText,
                title,
                description,
                continueEnabled,
                validationResult
            )
            // The id read first is attached to the new instance, so it keeps its identity from the
            // writing side.
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DefaultParameterValueModel)  {
            // Mirrors read field for field, and the id comes first because read consumes it before
            // anything else.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._selection)
            buffer.writeBoolean(value.isUniqueVisible)
            buffer.writeBoolean(value.isLocalVisible)
            buffer.writeBoolean(value.isDefaultVisible)
            buffer.writeString(value.uniqueValueText)
            buffer.writeString(value.defaultLabelText)
            RdOptionalProperty.write(ctx, buffer, value._specifyValueText)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val selection: IOptProperty<DefaultParameterSelection>
        get() = _selection
    /**
     * Typed as a writable IOptProperty, like selection, so callers can set it as well as observe
     * it.
     */
    val specifyValueText: IOptProperty<String>
        get() = _specifyValueText
    //initializer
    init {
        // Both reactive properties get optimizeNested before the next init block registers them,
        // since Kotlin runs init blocks in declaration order.
        _selection.optimizeNested = true
        _specifyValueText.optimizeNested = true
    }
    
    init {
        // Only the two properties are registered. The flags and label strings are plain values
        // carried in the buffer alone.
        bindableChildren.add("selection" to _selection)
        bindableChildren.add("specifyValueText" to _specifyValueText)
    }
    
    //secondary constructor
    internal constructor(
        isUniqueVisible: Boolean,
        isLocalVisible: Boolean,
        isDefaultVisible: Boolean,
        uniqueValueText: String,
        defaultLabelText: String,
        title: String,
        description: String
    ) : this(
        RdOptionalProperty<DefaultParameterSelection>(DefaultParameterSelection.marshaller),
        isUniqueVisible,
        isLocalVisible,
        isDefaultVisible,
        uniqueValueText,
        defaultLabelText,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Lists every field, inherited ones included, in wire order, and booleans print through
        // the same print extension as the strings.
        printer.println("DefaultParameterValueModel (")
        printer.indent {
            print("selection = "); _selection.print(printer); println()
            print("isUniqueVisible = "); isUniqueVisible.print(printer); println()
            print("isLocalVisible = "); isLocalVisible.print(printer); println()
            print("isDefaultVisible = "); isDefaultVisible.print(printer); println()
            print("uniqueValueText = "); uniqueValueText.print(printer); println()
            print("defaultLabelText = "); defaultLabelText.print(printer); println()
            print("specifyValueText = "); _specifyValueText.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
