/*
 * Defines a bindable list element with fixed text, an optional icon and grouping ints. It also
 * holds reactive state: optional enabled and indexInList properties and moveUp and moveDown
 * signals. The companion marshaller writes the RdId and then each field in declaration order, and
 * read consumes them in exactly that order, so the two methods must change together. The public
 * constructor creates fresh, empty properties and signals, while read rebuilds them from the
 * buffer. Init then registers all four under fixed names as bindable children.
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

class GenerateWindowElementModel private constructor(
    val text: String,
    val icon: Icon?,
    val groupingObjects: List<Int>,
    private val _enabled: RdOptionalProperty<Boolean>,
    private val _indexInList: RdOptionalProperty<Int>,
    private val _moveUp: RdSignal<Unit>,
    private val _moveDown: RdSignal<Unit>
) : RdBindableBase() {
    companion object : IMarshaller<GenerateWindowElementModel> {
        override val _type: Class<GenerateWindowElementModel> = GenerateWindowElementModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowElementModel {
            val _id = RdId.read(buffer)
            val text = buffer.readString()
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            // The list is length-prefixed. For groupingObjects [3, 7] the buffer holds 2, 3, 7,
            // and read builds a List of size 2 by calling readInt twice.
            val groupingObjects = List(buffer.readInt()) { buffer.readInt() }
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _indexInList = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _moveUp = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _moveDown = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId restores the RdId that was read first, so the rebuilt element keeps the
            // identifier that write sent.
            return GenerateWindowElementModel(text, icon, groupingObjects, _enabled, _indexInList, _moveUp, _moveDown).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowElementModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.text)
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
            // An empty list writes only the count 0, which read turns back into an empty list.
            buffer.writeInt(value.groupingObjects.size); for (e in value.groupingObjects) { buffer.writeInt(e) }
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._indexInList)
            RdSignal.write(ctx, buffer, value._moveUp)
            RdSignal.write(ctx, buffer, value._moveDown)
        }
    }
    /**
     * Each getter exposes a private reactive field typed as its interface, hiding the concrete Rd
     * classes.
     */
    val enabled: IOptProperty<Boolean> get() = _enabled
    val indexInList: IOptProperty<Int> get() = _indexInList
    val moveUp: ISignal<Unit> get() = _moveUp
    val moveDown: ISignal<Unit> get() = _moveDown

    init {
        _enabled.optimizeNested = true
        _indexInList.optimizeNested = true
        // The child names match the public member names used by the getters above.
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("indexInList" to _indexInList)
        bindableChildren.add("moveUp" to _moveUp)
        bindableChildren.add("moveDown" to _moveDown)
    }

    /**
     * The properties start with no value and use the Bool and Int marshallers. The two signals use
     * Void because Unit carries no payload.
     */
    constructor(text: String, icon: Icon?, groupingObjects: List<Int>) : this(
        text,
        icon,
        groupingObjects,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )

    /**
     * Prints every field, reactive ones included, one per indented line.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("GenerateWindowElementModel (")
        printer.indent {
            print("text = "); this@GenerateWindowElementModel.text.print(printer); println()
            print("icon = "); this@GenerateWindowElementModel.icon.print(printer); println()
            print("groupingObjects = "); this@GenerateWindowElementModel.groupingObjects.print(printer); println()
            print("enabled = "); this@GenerateWindowElementModel._enabled.print(printer); println()
            print("indexInList = "); this@GenerateWindowElementModel._indexInList.print(printer); println()
            print("moveUp = "); this@GenerateWindowElementModel._moveUp.print(printer); println()
            print("moveDown = "); this@GenerateWindowElementModel._moveDown.print(printer); println()
        }
        printer.print(")")
    }
}
