/*
 * Serves as an abstract base for a pull-tool session entry, combining fixed display data (icon,
 * text and a list of possible fixes) with reactive members for resolution text, enabled state,
 * selected fix index and a navigation signal. resolutionText and isEnabled are exposed only as
 * read-only views, while selectedFix is exposed as a writable IOptProperty.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal

abstract class PullToolSessionBaseNode (
    val icon: Icon,
    val text: String,
    protected val _resolutionText: RdOptionalProperty<String>,
    protected val _isEnabled: RdOptionalProperty<Boolean>,
    val possibleFixes: List<String>,
    protected val _selectedFix: RdOptionalProperty<Int>,
    protected val _navigate: RdSignal<Unit>
) : RdBindableBase() {
    //fields
    val resolutionText: IOptPropertyView<String> get() = _resolutionText
    val isEnabled: IOptPropertyView<Boolean> get() = _isEnabled
    val selectedFix: IOptProperty<Int> get() = _selectedFix
    val navigate: ISignal<Unit> get() = _navigate
    //initializer
    init {
        _resolutionText.optimizeNested = true
        _isEnabled.optimizeNested = true
        _selectedFix.optimizeNested = true
    }
    
    /**
     * navigate is registered as a bindable child as well, but being a signal it is not among the
     * members that get optimizeNested above.
     */
    init {
        bindableChildren.add("resolutionText" to _resolutionText)
        bindableChildren.add("isEnabled" to _isEnabled)
        bindableChildren.add("selectedFix" to _selectedFix)
        bindableChildren.add("navigate" to _navigate)
    }
}
