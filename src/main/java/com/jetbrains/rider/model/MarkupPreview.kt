/*
 * Models a markup preview as a bindable entity with a fixed id and presentable name plus four
 * reactive properties: preview image, status message, status details and status. The companion
 * marshaller writes the entity's RdId, the two strings and then each property, and read consumes
 * them in the same order. Nullable image and string values go through local serializers that put a
 * presence flag before the payload. The public secondary constructor starts every property empty,
 * while read rebuilds them from the buffer. Init blocks then register the properties as named
 * bindable children.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class MarkupPreview private constructor(
    val id: String,
    val presentableName: String,
    private val _previewImage: RdProperty<MarkupPreviewImage?>,
    private val _statusMessage: RdProperty<String?>,
    private val _statusDetails: RdProperty<String?>,
    private val _status: RdOptionalProperty<MarkupPreviewState>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<MarkupPreview> {
        override val _type: Class<MarkupPreview> = MarkupPreview::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MarkupPreview  {
            // The RdId comes first because write emits value.rdid first. withId attaches it to the
            // rebuilt instance.
            val rdid = RdId.read(buffer)
            val id = buffer.readString()
            val presentableName = buffer.readString()
            val previewImage = RdProperty.read(ctx, buffer, previewImageSerializer)
            val statusMessage = RdProperty.read(ctx, buffer, stringSerializer)
            val statusDetails = RdProperty.read(ctx, buffer, stringSerializer)
            // Status uses an RdOptionalProperty with MarkupPreviewState.marshaller directly, so it
            // needs no nullable wrapper. Its absence is represented as an unset optional rather
            // than null.
            val status = RdOptionalProperty.read(ctx, buffer, MarkupPreviewState.marshaller)
            return MarkupPreview(id, presentableName, previewImage, statusMessage, statusDetails, status).withId(rdid)
        }
        
        /**
         * Must mirror read exactly: rdid, id, presentableName, previewImage, statusMessage,
         * statusDetails, status.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MarkupPreview)  {
            value.rdid.write(buffer)
            buffer.writeString(value.id)
            buffer.writeString(value.presentableName)
            RdProperty.write(ctx, buffer, value._previewImage)
            RdProperty.write(ctx, buffer, value._statusMessage)
            RdProperty.write(ctx, buffer, value._statusDetails)
            RdOptionalProperty.write(ctx, buffer, value._status)
        }
        /**
         * read takes a boolean and reads an image only when it is true, returning null otherwise.
         * writeNullable must therefore emit that same flag ahead of the image payload.
         */
        private val __MarkupPreviewImageNullableSerializer = object : ISerializer<MarkupPreviewImage?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MarkupPreviewImage? {
                return if (buffer.readBoolean()) MarkupPreviewImage.read(ctx, buffer) else null
            }
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MarkupPreviewImage?) {
                writeNullable(buffer, value) {
                    MarkupPreviewImage.write(ctx, buffer, it)
                }
            }
        }
        
        
        /**
         * Same presence-flag scheme as the image serializer, with the payload handled by
         * FrameworkMarshallers.String.
         */
        private val __StringNullableSerializer = object : ISerializer<String?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): String? {
                return if (buffer.readBoolean()) FrameworkMarshallers.String.read(ctx, buffer) else null
            }
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: String?) {
                writeNullable(buffer, value) {
                    FrameworkMarshallers.String.write(ctx, buffer, it)
                }
            }
        }
        
        
        /**
         * Both getters return the single shared serializer instances, so read and the secondary
         * constructor build properties with identical serializers.
         */
        private val previewImageSerializer get() = __MarkupPreviewImageNullableSerializer
        private val stringSerializer get() = __StringNullableSerializer
    }
    //fields
    val previewImage: IProperty<MarkupPreviewImage?> get() = _previewImage
    val statusMessage: IProperty<String?> get() = _statusMessage
    val statusDetails: IProperty<String?> get() = _statusDetails
    val status: IOptProperty<MarkupPreviewState> get() = _status
    //initializer
    init {
        // Init blocks run in declaration order, so these flags are set before the properties are
        // registered as children below. previewImage is left at its default.
        _statusMessage.optimizeNested = true
        _statusDetails.optimizeNested = true
        _status.optimizeNested = true
    }
    
    /**
     * Each property is registered under a string name. These names pair the properties as bindable
     * children of this entity.
     */
    init {
        bindableChildren.add("previewImage" to _previewImage)
        bindableChildren.add("statusMessage" to _statusMessage)
        bindableChildren.add("statusDetails" to _statusDetails)
        bindableChildren.add("status" to _status)
    }
    //secondary constructor
    constructor(
        id: String,
        presentableName: String
    ) : this(
        id,
        presentableName,
        RdProperty<MarkupPreviewImage?>(null, previewImageSerializer),
        RdProperty<String?>(null, stringSerializer),
        RdProperty<String?>(null, stringSerializer),
        RdOptionalProperty<MarkupPreviewState>(MarkupPreviewState.marshaller)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each property through its own print inside an indented block, then closes the
        // parenthesis back at the outer indentation.
        printer.println("MarkupPreview (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("presentableName = "); presentableName.print(printer); println()
            print("previewImage = "); _previewImage.print(printer); println()
            print("statusMessage = "); _statusMessage.print(printer); println()
            print("statusDetails = "); _statusDetails.print(printer); println()
            print("status = "); _status.print(printer); println()
        }
        printer.print(")")
    }
}
