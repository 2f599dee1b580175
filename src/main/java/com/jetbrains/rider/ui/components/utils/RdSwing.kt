/*
 * Bridges one Swing bound property into a reactive optional property. Each change event with the
 * given name stores its new value unless that is null, and ending the lifetime detaches the
 * listener. The property stays unset until the first matching change.
 */
package com.jetbrains.rider.ui.components.utils

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.OptProperty

import java.beans.PropertyChangeListener

import javax.swing.JComponent

object RdSwing {
    fun property(component: JComponent, name: String, lifetime: Lifetime): IOptPropertyView<Any> {
        val property = OptProperty<Any>()
        // One listener instance, so the same object is removed when the lifetime ends
        val listener = PropertyChangeListener { e -> if (name == e.propertyName) e.newValue?.let { property.set(it) } }
        component.addPropertyChangeListener(listener)
        lifetime.add { component.removePropertyChangeListener(listener) }
        return property
    }
}
