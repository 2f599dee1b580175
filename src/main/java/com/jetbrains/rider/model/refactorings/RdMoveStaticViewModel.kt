/*
 * Page model for the move-static refactoring. It holds a source name, editable target text and
 * selectable members on top of AbstractPage's title, description, continue flag and validation
 * signal. Code builds it through the public constructor, which creates new continue and validation
 * reactive objects. The companion marshaller instead rebuilds it from a buffer through the private
 * constructor and then restores the saved id. print gives a readable dump of every field.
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
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdMoveStaticViewModel  private constructor(
    val sourceName: String,
    val targetText: RdEditableTextViewModel,
    val membersInfo: RdSelectionCollection,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    /**
     * Creates a new continueEnabled property that uses the bool marshaller, and a new validation
     * signal that uses RefactoringsValidationResult as its marshaller.
     */
    constructor(
        sourceName: String,
        targetText: RdEditableTextViewModel,
        membersInfo: RdSelectionCollection,
        title: String,
        description: String
    ) : this(
        sourceName,
        targetText,
        membersInfo,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    ) {
    }

    /**
     * Only the two nested view models are added, under the names targetText and membersInfo.
     * sourceName is a plain string, so it appears only in the marshaller and in print.
     */
    init {
        bindableChildren.add("targetText" to targetText)
        bindableChildren.add("membersInfo" to membersInfo)
    }

    companion object : IMarshaller<RdMoveStaticViewModel> {
        override val _type = RdMoveStaticViewModel::class.java
        /**
         * Fields are read in exactly the order write emits them: id, sourceName, targetText,
         * membersInfo, title, description, continueEnabled, validationResult. Any change to the
         * order in one method must be made in the other as well, or later fields are read from the
         * wrong bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveStaticViewModel {
            val id = RdId.read(buffer)
            val sourceName = buffer.readString()
            val targetText = RdEditableTextViewModel.read(ctx, buffer)
            val membersInfo = RdSelectionCollection.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = RdMoveStaticViewModel(sourceName, targetText, membersInfo, title, description, _continueEnabled, _validationResult)
            // The id read first is applied to the new instance, so the rebuilt object keeps the
            // identity that write recorded.
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveStaticViewModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.sourceName)
            RdEditableTextViewModel.write(ctx, buffer, value.targetText)
            RdSelectionCollection.write(ctx, buffer, value.membersInfo)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdMoveStaticViewModel (")
        printer.indent {
            print("sourceName = "); sourceName.print(printer); println()
            print("targetText = "); targetText.print(printer); println()
            print("membersInfo = "); membersInfo.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
