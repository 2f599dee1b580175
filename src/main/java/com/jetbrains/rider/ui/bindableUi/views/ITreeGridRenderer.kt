/*
 * Renderer contract for showing a control model in tree or grid cells: reset yields the component
 * for a model and its state, and the other methods default to doing nothing, with contains
 * answering false.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Point
import javax.swing.JComponent

interface ITreeGridRenderer<U : BeControl> {
  fun reset(model: U, enabled: Boolean, isHighlighted: Boolean, tooltip: String?, editor: Boolean, table: JComponent? = null): JComponent?

  fun addUpdate(element: U, lifetime: Lifetime, update: () -> Unit) { }

  fun resetCounter() { }

  fun contains(point: Point): Boolean { return false }
}
