/*
 * Forms the abstract base for a code-style option, with an id, a description, an optional severity
 * and three reactive properties. Subclasses pass in the concrete properties, which stay protected,
 * while the public members expose them as IOptProperty and IProperty.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty

abstract class CodeStyleOptionBase (
    val id: Int,
    val description: String,
    val severity: Severity?,
    protected val _isEnabled: RdOptionalProperty<Boolean>,
    protected val _isHighlighted: RdOptionalProperty<Boolean>,
    protected val _tooltip: RdProperty<ModelRichText>
) : RdBindableBase() {
    //fields
    val isEnabled: IOptProperty<Boolean> get() = _isEnabled
    val isHighlighted: IOptProperty<Boolean> get() = _isHighlighted
    val tooltip: IProperty<ModelRichText> get() = _tooltip
    //initializer
    init {
        _isEnabled.optimizeNested = true
        _isHighlighted.optimizeNested = true
        _tooltip.optimizeNested = true
    }
    
    /**
     * This block runs after the one above, so optimizeNested is already set on each property when
     * it is registered. Severity is added even when it is null.
     */
    init {
        bindableChildren.add("severity" to severity)
        bindableChildren.add("isEnabled" to _isEnabled)
        bindableChildren.add("isHighlighted" to _isHighlighted)
        bindableChildren.add("tooltip" to _tooltip)
    }
}
