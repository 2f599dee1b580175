/*
 * Renders a BeSpinner as a JBIntSpinner whose bounds and value are copied from the model on each
 * reset. In editor mode, user edits are written back to the model's value, and addUpdate re-runs
 * the caller's update whenever that value changes.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.ide.ui.UINumericRange
import com.intellij.ui.JBIntSpinner
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.uiautomation.BeSpinner
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

class RdSpinnerRenderer : MultiRenderer<JBIntSpinner, BeSpinner>() {
  override fun getNewInstance(isEditor: Boolean): JBIntSpinner {
    // Starts at 0 with the full Int range; reset later replaces these bounds with the model's.
    val spinner = JBIntSpinner(UINumericRange(0, Int.MIN_VALUE, Int.MAX_VALUE))
    spinner.border = JBUI.Borders.empty(0, 0, 0, 0)
    return spinner
  }

  override fun addUpdate(element: BeSpinner, lifetime: Lifetime, update: () -> Unit) {
    element.value.change.advise(lifetime) { update() }
  }

  override fun reset(
    model: BeSpinner,
    enabled: Boolean,
    isHighlighted: Boolean,
    tooltip: String?,
    editor: Boolean,
    table: JComponent?
  ): JBIntSpinner {
    var valueChangeListener: ChangeListener? = null
    val spinner = getElement(editor)
    spinner.max = model.maxValue
    spinner.min = model.minValue
    val modelValue = model.value.valueOrNull
    // A missing model value is shown as 0.
    spinner.number = modelValue ?: 0
    // Only the editor copy pushes spinner changes into model.value, so a displayed-only spinner
    // never writes to the model.
    if (editor) {
      valueChangeListener = object : ChangeListener {
        override fun stateChanged(event: ChangeEvent) {
          model.value.set(spinner.number)
        }
      }
      spinner.addChangeListener(valueChangeListener)
    }
    return spinner
  }
}
