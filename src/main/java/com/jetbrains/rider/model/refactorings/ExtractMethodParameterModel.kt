/*
 * Describes one parameter entry that is exchanged over the protocol. It holds three plain values
 * that are fixed at construction, and two optional properties and two Unit signals that are
 * registered as bindable children. The companion marshaller writes the id first, then the plain
 * values, then each reactive member in a fixed order. read consumes them in exactly that order and
 * reattaches the id with withId, so the two methods must always change together. print lists every
 * member for diagnostics.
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
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The primary constructor is private and accepts ready-made reactive members, so read can pass in
 * deserialized instances. The public constructor creates fresh ones using the Bool, Int and Void
 * marshallers.
 */
class ExtractMethodParameterModel private constructor(
    val parameterName: String,
    val parameterKind: String,
    val enabled: Boolean,
    private val _include: RdOptionalProperty<Boolean>,
    private val _index: RdOptionalProperty<Int>,
    private val _moveUp: RdSignal<Unit>,
    private val _moveDown: RdSignal<Unit>
) : RdBindableBase() {
    //constructor
    constructor(parameterName: String, parameterKind: String, enabled: Boolean) : this(
        parameterName, 
        parameterKind, 
        enabled, 
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool), 
        RdOptionalProperty<Int>(FrameworkMarshallers.Int), 
        RdSignal<Unit>(FrameworkMarshallers.Void), 
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //companion
    
    companion object : IMarshaller<ExtractMethodParameterModel> {
        override val _type: Class<ExtractMethodParameterModel> = ExtractMethodParameterModel::class.java
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtractMethodParameterModel  {
            val id = RdId.read(buffer)
            val parameterName = buffer.readString()
            val parameterKind = buffer.readString()
            val enabled = buffer.readBoolean()
            val include = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val index = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val moveUp = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val moveDown = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId gives the rebuilt instance the id that was read first, so it keeps the
            // identity that was serialized.
            return ExtractMethodParameterModel(parameterName, parameterKind, enabled, include, index, moveUp, moveDown).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtractMethodParameterModel)   {
            // The id is written before any field because read takes it first.
            value.rdid.write(buffer)
            buffer.writeString(value.parameterName)
            buffer.writeString(value.parameterKind)
            buffer.writeBoolean(value.enabled)
            RdOptionalProperty.write(ctx, buffer, value._include)
            RdOptionalProperty.write(ctx, buffer, value._index)
            RdSignal.write(ctx, buffer, value._moveUp)
            RdSignal.write(ctx, buffer, value._moveDown)
        }
        
        
    }
    //fields
    val include : IOptProperty<Boolean> get() = _include
    /**
     * index is exposed only as an IOptPropertyView, so callers here can observe it but not set it.
     * include is exposed as a writable IOptProperty.
     */
    val index : IOptPropertyView<Int> get() = _index
    val moveUp : ISignal<Unit> get() = _moveUp
    val moveDown : ISignal<Unit> get() = _moveDown
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so these flags are set before the
        // properties are added as bindable children below.
        _include.optimizeNested = true
        _index.optimizeNested = true
    }
    
    init {
        // Only these four members are bound together with the model. parameterName, parameterKind
        // and enabled are not listed, and they travel only through write and read.
        bindableChildren.add("include" to _include)
        bindableChildren.add("index" to _index)
        bindableChildren.add("moveUp" to _moveUp)
        bindableChildren.add("moveDown" to _moveDown)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output has the form "ExtractMethodParameterModel (", then one indented name = value
        // line per member, then a closing ")" with no newline.
        printer.println("ExtractMethodParameterModel (")
        printer.indent {
            print("parameterName = "); parameterName.print(printer); println()
            print("parameterKind = "); parameterKind.print(printer); println()
            print("enabled = "); enabled.print(printer); println()
            print("include = "); _include.print(printer); println()
            print("index = "); _index.print(printer); println()
            print("moveUp = "); _moveUp.print(printer); println()
            print("moveDown = "); _moveDown.print(printer); println()
        }
        printer.print(")")
    }
}
