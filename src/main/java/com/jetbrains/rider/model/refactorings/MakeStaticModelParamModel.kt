/*
 * A stateless printable value whose marshaller reads and writes zero bytes. Read only constructs a
 * new instance, so nothing is consumed from the buffer.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class MakeStaticModelParamModel : IPrintable {
    companion object : IMarshaller<MakeStaticModelParamModel> {
        override val _type: Class<MakeStaticModelParamModel> = MakeStaticModelParamModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeStaticModelParamModel {
            return MakeStaticModelParamModel()
        }

        /**
         * The empty body leaves the buffer position unchanged.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeStaticModelParamModel) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("MakeStaticModelParamModel (")
        printer.print(")")
    }

    /**
     * All instances compare equal, and hashing the class name gives them one shared hash code to
     * match.
     */
    override fun equals(other: Any?): Boolean = other is MakeStaticModelParamModel
    override fun hashCode(): Int = MakeStaticModelParamModel::class.java.name.hashCode()
}
