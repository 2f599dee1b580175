/*
 * Base for refactoring pages. It fixes a page's title and description and owns two bindable
 * children: a Boolean continueEnabled property and a validationResult signal. Publicly these are
 * exposed only as a read-only view and a source, so only subclasses can change them.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISource

abstract class AbstractPage (
    val title: String,
    val description: String,
    protected val _continueEnabled: RdOptionalProperty<Boolean>,
    protected val _validationResult: RdSignal<RefactoringsValidationResult>
) : RdBindableBase()
{
    val continueEnabled: IOptPropertyView<Boolean> get() = _continueEnabled
    val validationResult: ISource<RefactoringsValidationResult> get() = _validationResult
    
    init {
        _continueEnabled.setOptimizeNested(true)
        
        bindableChildren.add("continueEnabled" to _continueEnabled)
        bindableChildren.add("validationResult" to _validationResult)
    }
}
