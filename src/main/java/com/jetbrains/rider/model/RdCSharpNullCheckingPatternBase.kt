/*
 * Abstract base for null-checking patterns, which RdCSharpNullCheckingPage reads polymorphically.
 * Each pattern has a fixed name and an optional Int priority that is marked optimizeNested and
 * registered as the bindable child "priority" at construction.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty

abstract class RdCSharpNullCheckingPatternBase (
    protected val _priority : RdOptionalProperty<Int>,
    val patternName : String
) : RdBindableBase() {
    //fields
    val priority : IOptProperty<Int> get() = _priority
    //initializer
    init {
        _priority.optimizeNested = true
    }
    
    init {
        bindableChildren.add("priority" to _priority)
    }
}
