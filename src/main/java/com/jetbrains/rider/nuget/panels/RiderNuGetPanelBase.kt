/*
 * Base for panels whose content and optional toolbar are each built once, on first access.
 */
package com.jetbrains.rider.nuget.panels

import javax.swing.JComponent

@Suppress("LeakingThis")
abstract class RiderNuGetPanelBase(val title: String) {
    /**
     * Lazy so build runs only after subclass construction finishes.
     */
    private val _content = lazy { build() }
    private val _toolbar = lazy { buildToolbar() }

    val content: JComponent
        get() = _content.value

    val toolbar: JComponent?
        get() = _toolbar.value

    protected abstract fun build() : JComponent
    protected open fun buildToolbar(): JComponent? = null
}
