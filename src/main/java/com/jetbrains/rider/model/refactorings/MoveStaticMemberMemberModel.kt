/*
 * Models one member row in a move-static-member refactoring: a fixed name and icon, an optional
 * selection flag and a navigate signal with no payload. The public constructor builds fresh
 * reactive parts. The companion's read passes deserialized parts to the private constructor and
 * reattaches the id, and write emits the same fields in the same order.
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
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class MoveStaticMemberMemberModel private constructor(
    val memberName: String,
    val icon: Icon,
    private val _isSelected: RdOptionalProperty<Boolean>,
    private val _navigate: RdSignal<Unit>
) : RdBindableBase() {
    /**
     * The selection property starts with no value, and navigate uses the Void marshaller because
     * firing it carries only Unit.
     */
    constructor(memberName: String, icon: Icon) : this(
            memberName,
            icon,
            RdOptionalProperty(FrameworkMarshallers.Bool),
            RdSignal(FrameworkMarshallers.Void))
    val isSelected: IOptProperty<Boolean> get() = _isSelected
    val navigate: ISignal<Unit> get() = _navigate

    /**
     * Only isSelected gets optimizeNested, and both children are registered under the same names
     * that print shows.
     */
    init{
        _isSelected.optimizeNested = true
        bindableChildren.add("isSelected" to _isSelected)
        bindableChildren.add("navigate" to _navigate)
    }

    companion object : IMarshaller<MoveStaticMemberMemberModel> {
        override val _type: Class<MoveStaticMemberMemberModel> = MoveStaticMemberMemberModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MoveStaticMemberMemberModel  {
            val id = RdId.read(buffer)
            return MoveStaticMemberMemberModel(
            buffer.readString(),
            ctx.serializers.readPolymorphic<Icon>(ctx, buffer),
            RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool),
            RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            ).withId(id)
        }

        /**
         * The order id, name, icon, selection, signal mirrors read, and changing one side without
         * the other breaks decoding.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MoveStaticMemberMemberModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.memberName)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            RdOptionalProperty.write(ctx, buffer, value._isSelected)
            RdSignal.write(ctx, buffer, value._navigate)
        }


    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("MoveStaticMemberMemberModel (")
        printer.indent {
            print("memberName = "); memberName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("isSelected = "); _isSelected.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
        }
        printer.print(")")
    }
}
