/*
 * Models a refactoring page that shows move conflicts, extending AbstractPage with a conflict list
 * and an Int navigate signal. The public constructor builds fresh signal and property instances
 * with Int, Bool and RefactoringsValidationResult serializers, while the private constructor
 * receives instances already decoded by read. The marshaller writes rdid, the counted conflict
 * list, navigate, title, description, continueEnabled and validationResult in that order, and read
 * consumes them identically. navigate is exposed only as ISignal, so outside code never sees the
 * concrete RdSignal.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ConflictsMovePageModel private constructor(
    val conflicts: List<MoveConflictModel>,
    private val _navigate: RdSignal<Int>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    
    companion object : IMarshaller<ConflictsMovePageModel> {
        override val _type: Class<ConflictsMovePageModel> = ConflictsMovePageModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ConflictsMovePageModel  {
            val id = RdId.read(buffer)
            val _conflicts = let {
            val _size = buffer.readInt()
            // A negative count is rejected before the ArrayList is sized with it; a count of zero
            // gives an empty range and an empty list, and a count of 3 reads exactly three
            // MoveConflictModel values.
            if (_size < 0) throw NullPointerException("Length of array is negative: $_size")
            val _result:ArrayList<MoveConflictModel> = ArrayList<MoveConflictModel>(_size)
            for (index in 1.._size) {
                _result.add(MoveConflictModel.read(ctx, buffer))
            }
            _result
        }
            // Each reactive member is decoded by its own read function with the matching element
            // serializer, so it carries the same value type the public constructor would create.
            val _navigate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int as ISerializer<Int>)
            val _title = buffer.readString()
            val _description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool as ISerializer<Boolean>)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult as ISerializer<RefactoringsValidationResult>)
            // Arguments are positional and follow the same order the fields were read from the
            // buffer.
            val res = ConflictsMovePageModel(
                _conflicts,
                _navigate,
                _title,
                _description,
                _continueEnabled,
                _validationResult
            )
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ConflictsMovePageModel)  {
            value.rdid.write(buffer)
            val _conflicts = value.conflicts
            run {
                buffer.writeInt(_conflicts.size)
                _conflicts.forEach{ _v0 -> 
                    MoveConflictModel.write(ctx, buffer, _v0)
                }
            }
            // The inherited page fields are written after the subclass fields, matching the order
            // read expects.
            RdSignal.write(ctx, buffer, value._navigate)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }

    val navigate: ISignal<Int>
        get() = _navigate

    /**
     * Registers the two subclass members as bindable children under their names so they bind
     * together with the page.
     */
    init {
        bindableChildren.add("conflicts" to conflicts)
        bindableChildren.add("navigate" to _navigate)
    }

    /**
     * Unchecked casts adapt the FrameworkMarshallers values and the RefactoringsValidationResult
     * companion to ISerializer for the freshly created reactive members.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        conflicts: List<MoveConflictModel>, title: String, description: String
    ) : this(
        conflicts,
        RdSignal<Int>(FrameworkMarshallers.Int as ISerializer<Int>),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool as ISerializer<Boolean>),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult as ISerializer<RefactoringsValidationResult>)
    ) {
    }

    /**
     * Prints the private reactive members under their public names, without the leading
     * underscore.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("ConflictsMovePageModel (")
        printer.indent {
            print("conflicts = "); conflicts.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
