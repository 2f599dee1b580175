/*
 * Abstract base for inspection models, holding a fixed name, description and severity plus an
 * enabled flag, an optional can-reset flag and a reset signal that subclasses pass in. Public
 * getters expose these through reactive interfaces, while the concrete Rd objects stay protected.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal

abstract class InspectionModelBase (
    val inspectionName: String,
    val description: String,
    val severity: Severity,
    protected val _isEnabled: RdProperty<Boolean?>,
    protected val _canResetSeverity: RdOptionalProperty<Boolean>,
    protected val _resetSeverity: RdSignal<Unit>
) : RdBindableBase() {
    val localizedDescription: String get() = description
    val isEnabled : IProperty<Boolean?> get() = _isEnabled
    val canResetSeverity : IOptPropertyView<Boolean> get() = _canResetSeverity
    val resetSeverity : ISignal<Unit> get() = _resetSeverity
    /**
     * Kotlin runs init blocks in textual order, so optimizeNested is set on both properties before
     * the next block registers them.
     */
    init {
        _isEnabled.optimizeNested = true
        _canResetSeverity.optimizeNested = true
    }
    
    init {
        bindableChildren.add("severity" to severity)
        bindableChildren.add("isEnabled" to _isEnabled)
        bindableChildren.add("canResetSeverity" to _canResetSeverity)
        bindableChildren.add("resetSeverity" to _resetSeverity)
    }
}
