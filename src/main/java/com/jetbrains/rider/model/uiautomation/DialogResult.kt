/*
 * Dialog outcome enum sent as its ordinal Int: OK is 0, CANCEL is 1 and CLOSE is 2. read indexes
 * values() with the received Int, so both sides must keep this order, and numbers outside 0..2
 * throw.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class DialogResult {
    OK,
    CANCEL,
    CLOSE;

    companion object {
        val marshaller: IMarshaller<DialogResult> = object : IMarshaller<DialogResult> {
            override val _type: Class<DialogResult> = DialogResult::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DialogResult = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DialogResult) = buffer.writeInt(value.ordinal)
        }
    }
}
