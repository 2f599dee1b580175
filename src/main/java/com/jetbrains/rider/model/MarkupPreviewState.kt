/*
 * Defines four preview-processing states with a marshaller that writes the ordinal int and reads
 * by indexing the declared constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class MarkupPreviewState {
    Processing,
    Success,
    NotSupported,
    Error;

    companion object {
        val marshaller: IMarshaller<MarkupPreviewState> = object : IMarshaller<MarkupPreviewState> {
            override val _type: Class<MarkupPreviewState> = MarkupPreviewState::class.java
            // Processing is 0, Success 1, NotSupported 2 and Error 3, so the int read must fall in
            // 0..3.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MarkupPreviewState = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MarkupPreviewState) = buffer.writeInt(value.ordinal)
        }
    }
}
