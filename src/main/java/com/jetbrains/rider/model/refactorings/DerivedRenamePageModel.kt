/*
 * Models a page that lists rename changes, each with its derived elements, under a global enabled
 * flag. The page's own parts are the change list and that flag. The title, description, continue
 * flag and validation signal are handed to AbstractPage through the constructor. The public
 * constructor creates all reactive parts fresh, and the companion's read rebuilds them from a
 * buffer. Serialization writes the page's own fields first and then the fields passed to the base,
 * and read must follow exactly that order.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 *#### Generation info:
 *  - Class: com.jetbrains.rider.model.refactorings.DerivedRenamePageModel
 *  - Namespace: com.jetbrains.rider.model.refactorings
 */
class DerivedRenamePageModel private constructor(
    val changes: List<DerivedRenameChange>,
    private val _globalEnabled: RdOptionalProperty<Boolean>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
 ) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //constructor
    init {
        // This runs before the next init block, so the flag is set by the time globalEnabled is
        // added as a child.
        _globalEnabled.optimizeNested = true
    }

    //initializer
    init {
        // The whole change list is registered as one child, so every DerivedRenameChange in it is
        // bound together with the page.
        bindableChildren.add("changes" to changes)
        bindableChildren.add("globalEnabled" to _globalEnabled)
    }
    
    //secondary constructor
    constructor(
        changes: List<DerivedRenameChange>,
        title: String,
        description: String
    ) : this(
        changes,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )

    /**
     * Only the reactive interface is exposed here; the private property itself is reached by the
     * marshaller through value.
     */
    val globalEnabled: IOptProperty<Boolean> get() = _globalEnabled

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("DerivedRenamePageModel (")
        printer.indent {
            print("changes = "); changes.print(printer); println()
            print("globalEnabled = "); _globalEnabled.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
    companion object : IMarshaller<DerivedRenamePageModel> {
        override val _type: Class<DerivedRenamePageModel> = DerivedRenamePageModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DerivedRenamePageModel  {
            // The record opens with the id, then the change count and the changes, then
            // globalEnabled, and then the four base fields.
            val id = RdId.read(buffer)
            // changes are stored as a count followed by the items
            val changesCount = buffer.readInt()
            // A negative count is rejected before allocation; zero yields an empty change list.
            if (changesCount < 0) throw NullPointerException("Length of array is negative: $changesCount")
            val changes = ArrayList<DerivedRenameChange>(changesCount)
            // Each change reads its own nested element list, so one page record holds changes
            // whose element counts can each differ.
            repeat(changesCount) { changes.add(DerivedRenameChange.read(ctx, buffer)) }
            val globalEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The RefactoringsValidationResult companion serves as the marshaller for values sent
            // on this signal.
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // withId gives the rebuilt page the id read at the start.
            return DerivedRenamePageModel(changes, globalEnabled, title, description, continueEnabled, validationResult).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DerivedRenamePageModel)  {
            value.rdid.write(buffer)
            // A page with three changes writes 3, then three full DerivedRenameChange records,
            // each with its own element count and items.
            buffer.writeInt(value.changes.size)
            for (change in value.changes) {
                DerivedRenameChange.write(ctx, buffer, change)
            }
            RdOptionalProperty.write(ctx, buffer, value._globalEnabled)
            // The title and description are plain strings, written after globalEnabled to match
            // the sequence read uses.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }


    }
}
