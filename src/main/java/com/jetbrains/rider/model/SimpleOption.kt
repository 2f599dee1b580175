/*
 * Base for an option that holds optional enabled and visible properties and a fixed indent, and
 * registers both properties as named bindable children when it is constructed.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty

abstract class SimpleOption (
    protected val _enabled: RdOptionalProperty<Boolean>,
    protected val _visible: RdOptionalProperty<Boolean>,
    val indent: Int
) : RdBindableBase()
 {
    
    /**
     * Exposes the backing property through the read-only optional-property interface; visible does
     * the same.
     */
    val enabled: IOptProperty<Boolean>
        get() = _enabled
    val visible: IOptProperty<Boolean>
        get() = _visible
    
    init {
        _enabled.optimizeNested = true
        _visible.optimizeNested = true
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("visible" to _visible)
    }
}
