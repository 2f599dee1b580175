/*
 * Describes the code style options page as a serializable model: a fixed list of option entries
 * plus three reactive properties for the selected item, the preview and an optional editorconfig
 * notification. The companion marshaller writes the object's id first, then the option count, then
 * each option polymorphically, then the three properties in a fixed order. Read must consume the
 * fields in exactly the order write produced them. Each property is registered as a named bindable
 * child at construction, and print renders the same fields for diagnostics.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The primary constructor is private, so the properties either come fresh from the public
 * constructor or arrive already deserialized from read.
 */
class CodeStylePageContent private constructor(
    val options: List<CodeStyleOptionBase>,
    private val _selectedItemId: RdOptionalProperty<Int>,
    private val _preview: RdOptionalProperty<CodeStylePreviewBase>,
    private val _editorConfigNotification: RdProperty<CodeStyleEditorConfigNotification?>
) : OptionsPageContentBase()  {
    //companion

    companion object : IMarshaller<CodeStylePageContent> {
        override val _type: Class<CodeStylePageContent> = CodeStylePageContent::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStylePageContent {
            // The id is read first and is attached to the rebuilt instance through withId at the
            // end.
            val id = RdId.read(buffer)
            val size = buffer.readInt()
            // A negative count means the stream is corrupt, so reading stops before the list is
            // allocated.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val options = ArrayList<CodeStyleOptionBase>(size)
            // Each entry is read with its own type information, so concrete option subclasses keep
            // their type after a round trip.
            repeat(size) { options.add(ctx.serializers.readPolymorphic(ctx,  buffer) as CodeStyleOptionBase) }
            val selectedItemId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val preview = RdOptionalProperty.read(ctx, buffer, Polymorphic<CodeStylePreviewBase>())
            val editorConfigNotification = RdProperty.read(ctx, buffer, editorConfigNotificationSerializer)
            return CodeStylePageContent(options, selectedItemId, preview, editorConfigNotification).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStylePageContent)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.options.size)
            for (v in value.options) ctx.serializers.writePolymorphic(ctx, buffer, v)
            RdOptionalProperty.write(ctx, buffer, value._selectedItemId)
            RdOptionalProperty.write(ctx, buffer, value._preview)
            RdProperty.write(ctx, buffer, value._editorConfigNotification)
        }

        /**
         * This is the nullable wrapper for the notification. Read takes a boolean presence flag
         * first: false returns null without reading any further, and true reads a full
         * notification.
         */
        private val editorConfigNotificationSerializer: ISerializer<CodeStyleEditorConfigNotification?> = object: ISerializer<CodeStyleEditorConfigNotification?> {
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleEditorConfigNotification?) 
                = buffer.writeNullable(value, { v -> CodeStyleEditorConfigNotification.write(ctx, buffer, v)} ) 
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleEditorConfigNotification? 
                = if (!buffer.readBoolean()) null else CodeStyleEditorConfigNotification.read(ctx, buffer) 
        }

    }
    //field
    val selectedItemId: IOptProperty<Int> get() = _selectedItemId
    /**
     * The public getters expose only the reactive interfaces, while the concrete property types
     * stay private for use by the marshaller.
     */
    val preview: IOptProperty<CodeStylePreviewBase> get() = _preview
    val editorConfigNotification: IProperty<CodeStyleEditorConfigNotification?> get() = _editorConfigNotification
    
    /**
     * This is the public entry point. It starts selectedItemId and preview unset and
     * editorConfigNotification at null, and gives each property the same serializer that read
     * uses.
     */
    constructor(options: List<CodeStyleOptionBase>) : this(
        options, 
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<CodeStylePreviewBase>(Polymorphic()),
        RdProperty<CodeStyleEditorConfigNotification?>(null, editorConfigNotificationSerializer)
    )
    
    init {
        _selectedItemId.optimizeNested = true
        // Registers the list and all three properties as named children, so they take part in
        // binding together with this object.
        bindableChildren.add("options" to options)
        bindableChildren.add("selectedItemId" to _selectedItemId)
        bindableChildren.add("preview" to _preview)
        bindableChildren.add("editorConfigNotification" to _editorConfigNotification)
    }
    
    override fun print(printer: PrettyPrinter) {
        printer.println("CodeStylePageContent (")
        printer.indent {
            print("options = "); options.print(printer); println()
            print("selectedItemId = "); _selectedItemId.print(printer); println()
            print("preview = "); _preview.print(printer); println()
            print("editorConfigNotification = "); _editorConfigNotification.print(printer); println()
        }
        printer.print(")")
    }
}
