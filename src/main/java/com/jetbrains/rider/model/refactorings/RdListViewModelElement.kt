/*
 * Defines an abstract list-item model for the rd protocol, built from a text view model, an
 * optional icon, and reactive optional properties for additional text, tooltip, included and
 * enabled, plus a navigate signal. Subclasses construct these parts and pass them in. The class
 * keeps the concrete Rd objects protected and gives callers only their reactive interface types.
 * The init blocks run in declaration order: nested optimization is switched on for the four
 * properties, then every bindable part is registered by name.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal

abstract class RdListViewModelElement(text: RdTextViewModel
, icon: Icon?
, _additionalText: RdOptionalProperty<String>
, _tooltip: RdOptionalProperty<String>
, _included: RdOptionalProperty<Boolean>
, _enabled: RdOptionalProperty<Boolean>
, _navigate: RdSignal<Unit>
) : RdBindableBase() {
    //initializer
    init {

        // Only the four value properties get this setting; the text model and the navigate signal
        // are left unchanged.
        _additionalText.setOptimizeNested(true)
        _tooltip.setOptimizeNested(true)
        _included.setOptimizeNested(true)
        _enabled.setOptimizeNested(true)

    }

    val text : RdTextViewModel = text
    val icon : Icon? = icon
    protected val _additionalText : RdOptionalProperty<String> = _additionalText
    /**
     * Exposes the protected property under its IOptProperty interface, so callers see the reactive
     * contract and not the concrete Rd class; the other getters below follow the same pattern.
     */
    val additionalText : IOptProperty<String> get() = _additionalText
    protected val _tooltip : RdOptionalProperty<String> = _tooltip
    val tooltip : IOptProperty<String> get() = _tooltip
    protected val _included : RdOptionalProperty<Boolean> = _included
    val included : IOptProperty<Boolean> get() = _included
    protected val _enabled : RdOptionalProperty<Boolean> = _enabled
    val enabled : IOptProperty<Boolean> get() = _enabled
    protected val _navigate : RdSignal<Unit> = _navigate
    val navigate : ISignal<Unit> get() = _navigate
    //initializer
    init {
        // Children are registered under names without the underscore prefix. The icon is a plain
        // value and is never added.
        bindableChildren.add("text" to text)
        bindableChildren.add("additionalText" to _additionalText)
        bindableChildren.add("tooltip" to _tooltip)
        bindableChildren.add("included" to _included)
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("navigate" to _navigate)
    }
}
