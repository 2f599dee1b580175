/*
 * Base for UI-automation controls that holds the enabled, control id and visibility properties
 * shared by all of them. It sets optimizeNested on each and registers them as bindable children
 * under fixed names. Subclasses pass these properties in through the constructor and register
 * their own after these initializers run.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.model.popups.ProtoViewModel
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView

abstract class BeControl(
    protected val _enabled: RdOptionalProperty<Boolean>,
    protected val _controlId: RdOptionalProperty<String>,
    protected val _visible: RdOptionalProperty<ControlVisibility>
) : ProtoViewModel() {
	//fields
	val enabled : IOptPropertyView<Boolean>
		get() = _enabled
	/**
	 * enabled and controlId are exposed through IOptPropertyView, while visible is exposed as
	 * IOptProperty.
	 */
	val controlId : IOptPropertyView<String>
		get() = _controlId
	val visible : IOptProperty<ControlVisibility>
		get() = _visible
	//initializer
	init {
		_enabled.optimizeNested = true
		_controlId.optimizeNested = true
		_visible.optimizeNested = true
	}

	init {
		bindableChildren.add("enabled" to _enabled)
		bindableChildren.add("controlId" to _controlId)
		bindableChildren.add("visible" to _visible)
	}
}
