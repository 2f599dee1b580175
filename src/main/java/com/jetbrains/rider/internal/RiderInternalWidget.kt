/*
 * Base for internal tool widgets: the Swing component is built once, on the first read of content,
 * and the toolbar stays empty unless a subclass supplies actions.
 */
package com.jetbrains.rider.internal

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent

abstract class RiderInternalWidget(val lifetime: Lifetime) {
    protected abstract fun build(): JComponent

    private val _content = lazy { build() }

    val content: JComponent
        get() = _content.value

    open fun toolbarActions(): List<AnAction> {
        return listOf()
    }
}
