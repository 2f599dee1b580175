/*
 * Models one member line, pairing a TextWithIconModel with an optional Boolean selection property
 * that is shared over the protocol. The concrete RdOptionalProperty stays private and is exposed
 * as isSelected through the IOptProperty interface. On the wire the order is id, info, then the
 * selection property, and write must emit them in the order read consumes them. The init block
 * runs for both constructors, so the deserialized and the freshly created property are set up the
 * same way.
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

class PushDownSingleMemberModel private constructor(
    val info: TextWithIconModel,
    private val _isSelected: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<PushDownSingleMemberModel> {
        override val _type: Class<PushDownSingleMemberModel> = PushDownSingleMemberModel::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PushDownSingleMemberModel  {
            val _id = RdId.read(buffer)
            // info is read directly after the id because write emits it there.
            val info = TextWithIconModel.read(ctx, buffer)
            val _isSelected = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _res = PushDownSingleMemberModel(info, _isSelected)
            _res.withId(_id)
            return _res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PushDownSingleMemberModel)  {
            value.rdid.write(buffer)
            TextWithIconModel.write(ctx, buffer, value.info)
            RdOptionalProperty.write(ctx, buffer, value._isSelected)
        }
        
        
    }
    //fields
    val isSelected: IOptProperty<Boolean>
        get() = _isSelected
    //initializer
    init {
        // optimizeNested is set in init before registration, so it holds both for properties read
        // from the wire and for ones created by the public constructor.
        _isSelected.optimizeNested = true
        
        // Registering under "isSelected" makes the property bind and unbind together with this
        // model.
        bindableChildren.add("isSelected" to _isSelected)
    }
    
    //constructor
    constructor(
        info: TextWithIconModel
    ) : this(
        info,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //methods
    override fun print(printer: PrettyPrinter)  {
        printer.println("PushDownSingleMemberModel (")
        printer.indent {
            print("info = "); info.print(printer); println()
            print("isSelected = "); _isSelected.print(printer); println()
        }
        printer.print(")")
    }
}
