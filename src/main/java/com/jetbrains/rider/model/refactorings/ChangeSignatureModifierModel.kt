/*
 * Carries ChangeSignatureModifierModel over the wire as an int ordinal. Write emits value.ordinal,
 * and read indexes values() with the int it reads.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ChangeSignatureModifierModel {
    ;

    companion object {
        val marshaller: IMarshaller<ChangeSignatureModifierModel> = object : IMarshaller<ChangeSignatureModifierModel> {
            override val _type: Class<ChangeSignatureModifierModel> = ChangeSignatureModifierModel::class.java
            // Any int outside the index range of the declared constants throws
            // ArrayIndexOutOfBoundsException instead of returning a value.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ChangeSignatureModifierModel = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ChangeSignatureModifierModel) = buffer.writeInt(value.ordinal)
        }
    }
}
