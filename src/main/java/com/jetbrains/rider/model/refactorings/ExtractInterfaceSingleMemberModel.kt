/*
 * Defines a bindable model that pairs a fixed canHaveAbstract flag with an optional Boolean
 * property, doMakeAbstract. Its companion marshaller writes the RdId, the flag and the property in
 * that order, and reads them back the same way. The public constructor builds an empty property,
 * while deserialization rebuilds it from the buffer. In both paths, init registers the property as
 * the bindable child doMakeAbstract.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ExtractInterfaceSingleMemberModel private constructor(
    val canHaveAbstract: Boolean,
    private val _doMakeAbstract: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    companion object : IMarshaller<ExtractInterfaceSingleMemberModel> {
        override val _type: Class<ExtractInterfaceSingleMemberModel> = ExtractInterfaceSingleMemberModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtractInterfaceSingleMemberModel {
            val _id = RdId.read(buffer)
            val canHaveAbstract = buffer.readBoolean()
            // The optional property's own wire form follows the flag, with its values encoded by
            // the Bool marshaller.
            val _doMakeAbstract = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return ExtractInterfaceSingleMemberModel(canHaveAbstract, _doMakeAbstract).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtractInterfaceSingleMemberModel) {
            value.rdid.write(buffer)
            buffer.writeBoolean(value.canHaveAbstract)
            RdOptionalProperty.write(ctx, buffer, value._doMakeAbstract)
        }
    }
    /**
     * Exposes the private property typed as IOptProperty, so callers see the interface rather than
     * RdOptionalProperty.
     */
    val doMakeAbstract: IOptProperty<Boolean> get() = _doMakeAbstract

    init {
        _doMakeAbstract.optimizeNested = true
        bindableChildren.add("doMakeAbstract" to _doMakeAbstract)
    }

    /**
     * Starts doMakeAbstract with no value; it holds one only after something sets it.
     */
    constructor(canHaveAbstract: Boolean) : this(
        canHaveAbstract,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("ExtractInterfaceSingleMemberModel (")
        printer.indent {
            print("canHaveAbstract = "); this@ExtractInterfaceSingleMemberModel.canHaveAbstract.print(printer); println()
            print("doMakeAbstract = "); this@ExtractInterfaceSingleMemberModel._doMakeAbstract.print(printer); println()
        }
        printer.print(")")
    }
}
