/*
 * Describes a bulk-rename refactoring page and how it moves between the two sides of the protocol.
 * The page carries a usage list of occurrences, the list of new names, two integer signals named
 * include and exclude, and the title, description, continue flag and validation signal it inherits
 * from AbstractPage. The companion marshaller writes these fields in one fixed order and reads
 * them back in that same order, so the two methods must change together. The init block registers
 * the usage list and both signals as bindable children. The public constructor builds fresh
 * signals and properties for a page created locally.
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
import com.jetbrains.rider.model.RdUsageList
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class BulkRenameModel private constructor(
    val occurrences: RdUsageList,
    val newNames: List<String>,
    private val _include: RdSignal<Int>,
    private val _exclude: RdSignal<Int>,
    title: String,
    description: String,
    continueEnabled_internal: RdOptionalProperty<Boolean>,
    validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, continueEnabled_internal, validationResult) {
    //companion
    
    companion object : IMarshaller<BulkRenameModel> {
        override val _type: Class<BulkRenameModel> = BulkRenameModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BulkRenameModel  {
            // The identity comes first and is attached at the end through withId, so the rebuilt
            // page keeps the identity the writer sent.
            val id = RdId.read(buffer)
            val occurrences = RdUsageList.read(ctx, buffer)
            // names are stored as a count followed by the strings
            val newNamesCount = buffer.readInt()
            // A negative count from the buffer stops the read with an exception before any list is
            // allocated; a count of zero gives an empty list.
            if (newNamesCount < 0) throw NullPointerException("Length of array is negative: $newNamesCount")
            val newNames = ArrayList<String>(newNamesCount)
            repeat(newNamesCount) { newNames.add(buffer.readString()) }
            // Include is read before exclude because write emits them in that order; swapping
            // either side would cross the two signals.
            val include = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            val exclude = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled_internal = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return BulkRenameModel(occurrences, newNames, include, exclude, title, description, continueEnabled_internal, validationResult)
         .withId(id) }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BulkRenameModel)  {
            // For example, the names ["a", "b"] go out as the count 2 followed by "a" and "b", and
            // then come the signals, title, description, continue flag and validation signal.
            value.rdid.write(buffer)
            RdUsageList.write(ctx, buffer, value.occurrences)
            buffer.writeInt(value.newNames.size)
            for (v in value.newNames) buffer.writeString(v)
            RdSignal.write(ctx, buffer, value._include)
            RdSignal.write(ctx, buffer, value._exclude)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val include: ISignal<Int> get() = _include
    /**
     * Both signals are exposed only through the ISignal interface, while the concrete RdSignal
     * fields stay private.
     */
    val exclude: ISignal<Int> get() = _exclude
    //initializer
    init {
        // Only these three fields are registered; newNames, title and description are plain values
        // and are simply serialized.
        bindableChildren.add("occurrences" to occurrences)
        bindableChildren.add("include" to _include)
        bindableChildren.add("exclude" to _exclude)
    }
    
    //secondary constructor
    constructor(
        occurrences: RdUsageList,
        newNames: List<String>,
        title: String,
        description: String
    ) : this(
        occurrences,
        newNames,
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdSignal<Int>(FrameworkMarshallers.Int),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Each field is printed on its own indented line between the opening header and the
        // closing parenthesis.
        printer.println("BulkRenameModel (")
        printer.indent {
            print("occurrences = "); occurrences.print(printer); println()
            print("newNames = "); newNames.print(printer); println()
            print("include = "); _include.print(printer); println()
            print("exclude = "); _exclude.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
