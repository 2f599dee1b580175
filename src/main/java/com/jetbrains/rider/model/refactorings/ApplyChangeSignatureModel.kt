/*
 * Carries a page made of three lists (old items, new items and arrows) plus a title, description,
 * continueEnabled property and validationResult signal, all of which it passes up to AbstractPage.
 * The companion marshaller writes each list as an int count followed by its items, then the page
 * fields. It reads them back in the same order and passes them to the private constructor. The
 * public constructor supplies fresh reactive members for pages built locally, and the init block
 * registers the three lists by name.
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

class ApplyChangeSignatureModel private constructor(
    val oldItems: List<ChangeSignatureItem>,
    val newItems: List<ChangeSignatureItem>,
    val arrows: List<ChangeSignatureArrows>,
    title: String,
    description: String,
    continueEnabled: RdOptionalProperty<Boolean>,
    validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, continueEnabled, validationResult) {
    
    companion object : IMarshaller<ApplyChangeSignatureModel> {
        override val _type: Class<ApplyChangeSignatureModel> = ApplyChangeSignatureModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ApplyChangeSignatureModel  {
            // Read order mirrors write exactly: the id, then three length-prefixed lists, then
            // title, description, continueEnabled and validationResult.
            val id = RdId.read(buffer)
            val oldItemsLength = buffer.readInt()
            // A negative count ends reading with an exception before any allocation. A count of
            // zero gives an empty list, because the range 1..0 is empty.
            if (oldItemsLength < 0) throw NullPointerException("Length of array is negative: $oldItemsLength")
            // The count sizes the ArrayList up front. For a written list of two items, the buffer
            // holds 2 followed by two ChangeSignatureItem records, and the loop over 1..2 reads
            // both.
            val oldItems = ArrayList<ChangeSignatureItem>(oldItemsLength)
            for (i in 1..oldItemsLength) oldItems.add(ChangeSignatureItem.read(ctx, buffer))
            val newItemsLength = buffer.readInt()
            if (newItemsLength < 0) throw NullPointerException("Length of array is negative: $newItemsLength")
            val newItems = ArrayList<ChangeSignatureItem>(newItemsLength)
            for (i in 1..newItemsLength) newItems.add(ChangeSignatureItem.read(ctx, buffer))
            val arrowsLength = buffer.readInt()
            if (arrowsLength < 0) throw NullPointerException("Length of array is negative: $arrowsLength")
            val arrows = ArrayList<ChangeSignatureArrows>(arrowsLength)
            for (i in 1..arrowsLength) arrows.add(ChangeSignatureArrows.read(ctx, buffer))
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Validation results are read with the RefactoringsValidationResult marshaller,
            // matching the signal type the public constructor creates.
            val validationResult = RdSignal.read(ctx, buffer,  RefactoringsValidationResult)
            // withId restores the id read first onto the rebuilt page.
            return ApplyChangeSignatureModel(oldItems, newItems, arrows, title, description, continueEnabled, validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ApplyChangeSignatureModel)  {
            value.rdid.write(buffer)
            // Each list is prefixed with its size so that read knows how many records follow
            // before the next list begins.
            buffer.writeInt(value.oldItems.size)
            for (item in value.oldItems) ChangeSignatureItem.write(ctx, buffer, item)
            buffer.writeInt(value.newItems.size)
            for (item in value.newItems) ChangeSignatureItem.write(ctx, buffer, item)
            buffer.writeInt(value.arrows.size)
            for (arrow in value.arrows) ChangeSignatureArrows.write(ctx, buffer, arrow)
            // Title and description follow all three lists here, and read must keep them after the
            // lists too.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }

    /**
     * Used when building a page locally, so it creates a new Boolean continueEnabled property and
     * a signal carrying RefactoringsValidationResult values.
     */
    constructor(
        oldItems: List<ChangeSignatureItem>,
        newItems: List<ChangeSignatureItem>,
        arrows: List<ChangeSignatureArrows>,
        title: String,
        description: String
    ) : this(
        oldItems,
        newItems,
        arrows,
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )

    override fun print(printer: PrettyPrinter)  {
        printer.println("ApplyChangeSignatureModel (")
        printer.indent {
            print("oldItems = "); oldItems.print(printer); println()
            print("newItems = "); newItems.print(printer); println()
            print("arrows = "); arrows.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
    init {
    // Adds the three item lists under their names to bindableChildren; this runs after the
    // AbstractPage constructor has completed.
    bindableChildren.add("oldItems" to oldItems)
    bindableChildren.add("newItems" to newItems)
    bindableChildren.add("arrows" to arrows)
}
}
