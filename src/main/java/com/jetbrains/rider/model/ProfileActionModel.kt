/*
 * Base for profile actions that carry a name, a language and an enabled flag held in an optional
 * property.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty

abstract class ProfileActionModel (
    val actionName: String,
    val language: PsiLanguageTypeModel,
    protected val _isEnabled: RdOptionalProperty<Boolean>
)  : RdBindableBase() {
    
    
    //property wrappers
    val isEnabled : IOptProperty<Boolean> get() = _isEnabled
    
    /**
     * Adding the property under the key isEnabled puts it in bindableChildren, so it is bound
     * together with this model.
     */
    init {
        _isEnabled.optimizeNested = true
        bindableChildren.add("isEnabled" to _isEnabled)
    }
}
