/*
 * Models an options page as a fixed list of polymorphic null-checking patterns together with a
 * selected index, two flags telling whether priority can be raised or lowered, and two signals
 * that request such a move. The marshaller writes the id, then a length-prefixed pattern list,
 * then the five reactive children. The read method consumes them in the same order and attaches
 * the id last. Although the pattern list is plain data passed to the constructor, it is still
 * registered as a bindable child alongside the properties and signals.
 */
package com.jetbrains.rider.model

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
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdCSharpNullCheckingPage private constructor(
    val patterns : List<RdCSharpNullCheckingPatternBase>,
    private val _selectedItemIndex : RdOptionalProperty<Int>,
    private val _canIncreasePriority : RdOptionalProperty<Boolean>,
    private val _canDecreasePriority : RdOptionalProperty<Boolean>,
    private val _increasePriority : RdSignal<Unit>,
    private val _decreasePriority : RdSignal<Unit>
) : OptionsPageContentBase() {
    //companion
    
    companion object : IMarshaller<RdCSharpNullCheckingPage> {
        override val _type : Class<RdCSharpNullCheckingPage> = RdCSharpNullCheckingPage::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCSharpNullCheckingPage  {
            // The id is read before the pattern count because write emits rdid first; the two
            // orders must stay in step.
            val id = RdId.read(buffer)
            // length-prefixed list of polymorphic patterns
            val patternCount = buffer.readInt()
            // A negative count stops the read with an exception before anything is allocated, so
            // the list capacity below is never negative.
            if (patternCount < 0) throw NullPointerException("Length of array is negative: $patternCount")
            val patterns = ArrayList<RdCSharpNullCheckingPatternBase>(patternCount)
            // The range 1..patternCount is empty when the count is zero, so an empty list reads no
            // entries; a count of 3 reads exactly three patterns, each decoded by readPolymorphic
            // into its concrete subclass of the base type.
            for (i in 1..patternCount) {
                patterns.add(ctx.serializers.readPolymorphic<RdCSharpNullCheckingPatternBase>(ctx, buffer))
            }
            val selectedItemIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val canIncreasePriority = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val canDecreasePriority = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val increasePriority = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val decreasePriority = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return RdCSharpNullCheckingPage(patterns, selectedItemIndex, canIncreasePriority, canDecreasePriority, increasePriority, decreasePriority).withId(id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCSharpNullCheckingPage)  {
            value.rdid.write(buffer)
            // The size goes out before the items so read knows how many polymorphic entries to
            // consume; it must stay directly after the id to match read.
            buffer.writeInt(value.patterns.size)
            for (pattern in value.patterns) {
                ctx.serializers.writePolymorphic(ctx, buffer, pattern)
            }
            // The reactive children follow in the order read expects: index, the increase flag,
            // the decrease flag, then the increase and decrease signals.
            RdOptionalProperty.write(ctx, buffer, value._selectedItemIndex)
            RdOptionalProperty.write(ctx, buffer, value._canIncreasePriority)
            RdOptionalProperty.write(ctx, buffer, value._canDecreasePriority)
            RdSignal.write(ctx, buffer, value._increasePriority)
            RdSignal.write(ctx, buffer, value._decreasePriority)
        }
        
        
        
    }
    //fields
    val selectedItemIndex : IOptProperty<Int> get() = _selectedItemIndex
    /**
     * The two flags are read-only views, unlike selectedItemIndex, which is a settable
     * IOptProperty; holders of the page can change the selection but can only observe whether
     * priority moves are allowed.
     */
    val canIncreasePriority : IOptPropertyView<Boolean> get() = _canIncreasePriority
    val canDecreasePriority : IOptPropertyView<Boolean> get() = _canDecreasePriority
    /**
     * The signals carry Unit, so firing one conveys only that a move was requested and carries no
     * payload.
     */
    val increasePriority : ISignal<Unit> get() = _increasePriority
    val decreasePriority : ISignal<Unit> get() = _decreasePriority
    //initializer
    init {
        // optimizeNested is set only on the three properties; the signals and the pattern list are
        // left as they are.
        _selectedItemIndex.optimizeNested = true
        _canIncreasePriority.optimizeNested = true
        _canDecreasePriority.optimizeNested = true
    }
    
    init {
        // The pattern list is registered under "patterns" before the properties and signals, in
        // the same order in which they are serialized.
        bindableChildren.add("patterns" to patterns)
        bindableChildren.add("selectedItemIndex" to _selectedItemIndex)
        bindableChildren.add("canIncreasePriority" to _canIncreasePriority)
        bindableChildren.add("canDecreasePriority" to _canDecreasePriority)
        bindableChildren.add("increasePriority" to _increasePriority)
        bindableChildren.add("decreasePriority" to _decreasePriority)
    }
    //secondary constructor
    constructor(
        patterns: List<RdCSharpNullCheckingPatternBase>
    ) : this (
        patterns,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints the header, then each child on its own indented line after its name, and closes
        // with a parenthesis and no trailing newline; the list is printed through the imported
        // print extension.
        printer.println("RdCSharpNullCheckingPage (")
        printer.indent {
            print("patterns = "); patterns.print(printer); println()
            print("selectedItemIndex = "); _selectedItemIndex.print(printer); println()
            print("canIncreasePriority = "); _canIncreasePriority.print(printer); println()
            print("canDecreasePriority = "); _canDecreasePriority.print(printer); println()
            print("increasePriority = "); _increasePriority.print(printer); println()
            print("decreasePriority = "); _decreasePriority.print(printer); println()
        }
        printer.print(")")
    }
}
