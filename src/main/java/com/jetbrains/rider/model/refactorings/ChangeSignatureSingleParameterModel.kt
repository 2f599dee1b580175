/*
 * Represents one parameter row of a change-signature refactoring as a bindable reactive model.
 * Three flags are fixed at construction and say whether the row may be removed or moved up or
 * down. The type name, parameter name and modifier are optional properties, and move up, move down
 * and remove are signals. All six properties and signals are registered as bindable children, so
 * they are bound together with the row. The companion marshaller writes the id, then the flags,
 * then each child in a fixed order, and read must consume them in exactly that order.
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
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The private constructor takes ready-made children so that read can wrap the deserialized ones.
 * The three flags are plain vals rather than properties, so they cannot change after creation and
 * travel only when the whole model is written.
 */
class ChangeSignatureSingleParameterModel private constructor(
    val removable: Boolean,
    val canMoveUp: Boolean,
    val canMoveDown: Boolean,
    private val _typeName: RdOptionalProperty<String>,
    private val _parameterName: RdOptionalProperty<String>,
    private val _modifier: RdOptionalProperty<ChangeSignatureModifierModel>,
    private val _moveUp: RdSignal<Unit>,
    private val _moveDown: RdSignal<Unit>,
    private val _removeItem: RdSignal<Unit>
) : RdBindableBase() {
    //fields
    val typeName: IOptProperty<String> get() = _typeName
    val parameterName: IOptProperty<String> get() = _parameterName
    val modifier: IOptProperty<ChangeSignatureModifierModel> get() = _modifier
    /**
     * The public views expose only the interface types, while the private fields keep the concrete
     * Rd types that write needs.
     */
    val moveUp: ISignal<Unit> get() = _moveUp
    val moveDown: ISignal<Unit> get() = _moveDown
    val removeItem: ISignal<Unit> get() = _removeItem
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so this flag is set on each property
        // before the next block registers it.
        _typeName.optimizeNested = true
        _parameterName.optimizeNested = true
        _modifier.optimizeNested = true
    }
    
    /**
     * Each string key identifies its child when the model is bound. The flags are not registered
     * because they are plain values, not bindable objects.
     */
    init {
        bindableChildren.add("typeName" to _typeName)
        bindableChildren.add("parameterName" to _parameterName)
        bindableChildren.add("modifier" to _modifier)
        bindableChildren.add("moveUp" to _moveUp)
        bindableChildren.add("moveDown" to _moveDown)
        bindableChildren.add("removeItem" to _removeItem)
    }
    
    //secondary constructor
    constructor(
        removable: Boolean,
        canMoveUp: Boolean,
        canMoveDown: Boolean
    ) : this(
        removable,
        canMoveUp,
        canMoveDown,
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ChangeSignatureModifierModel.marshaller),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints flags and children alike, one per indented line, for example "removable = true".
        printer.println("ChangeSignatureSingleParameterModel (")
        printer.indent {
            print("removable = "); removable.print(printer); println()
            print("canMoveUp = "); canMoveUp.print(printer); println()
            print("canMoveDown = "); canMoveDown.print(printer); println()
            print("typeName = "); _typeName.print(printer); println()
            print("parameterName = "); _parameterName.print(printer); println()
            print("modifier = "); _modifier.print(printer); println()
            print("moveUp = "); _moveUp.print(printer); println()
            print("moveDown = "); _moveDown.print(printer); println()
            print("removeItem = "); _removeItem.print(printer); println()
        }
        printer.print(")")
    }
    
    //marshaller
    companion object : IMarshaller<ChangeSignatureSingleParameterModel> {
        override val _type: Class<ChangeSignatureSingleParameterModel> = ChangeSignatureSingleParameterModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ChangeSignatureSingleParameterModel  {
            // Fields are read in the same order write emits them: id, three booleans, two string
            // properties, the modifier, then three signals. Swapping any two here or in write
            // misaligns every later read.
            val _id = RdId.read(buffer)
            val removable = buffer.readBoolean()
            val canMoveUp = buffer.readBoolean()
            val canMoveDown = buffer.readBoolean()
            val typeName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val parameterName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val modifier = RdOptionalProperty.read(ctx, buffer, ChangeSignatureModifierModel.marshaller)
            val moveUp = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val moveDown = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val removeItem = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId restores the id read first, so the rebuilt row carries the same identity as
            // the instance that was written.
            return ChangeSignatureSingleParameterModel(removable, canMoveUp, canMoveDown, typeName, parameterName, modifier, moveUp, moveDown, removeItem).withId(_id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ChangeSignatureSingleParameterModel)  {
            // The id goes first so that read can recover it before any field.
            value.rdid.write(buffer)
            buffer.writeBoolean(value.removable)
            buffer.writeBoolean(value.canMoveUp)
            buffer.writeBoolean(value.canMoveDown)
            RdOptionalProperty.write(ctx, buffer, value._typeName)
            RdOptionalProperty.write(ctx, buffer, value._parameterName)
            RdOptionalProperty.write(ctx, buffer, value._modifier)
            RdSignal.write(ctx, buffer, value._moveUp)
            RdSignal.write(ctx, buffer, value._moveDown)
            RdSignal.write(ctx, buffer, value._removeItem)
        }
        
        
    }
}
