/*
 * Adds a validation-result property to BeControl and registers it as a bindable child after the
 * three inherited ones. Unlike those, it does not get optimizeNested set.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty

abstract class BeControlWithValidation(
        protected val _validationResult: RdOptionalProperty<ValidationResult>,
        _enabled: RdOptionalProperty<Boolean>,
        _controlId: RdOptionalProperty<String>,
        _visible: RdOptionalProperty<ControlVisibility>
) : BeControl (
        _enabled,
        _controlId,
        _visible
) {
    //fields
    val validationResult : IOptProperty<ValidationResult>
        get() = _validationResult
    //initializer
    init {
        bindableChildren.add("validationResult" to _validationResult)
    }
}
