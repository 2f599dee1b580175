/*
 * Draws a BeCheckbox as a centered ThreeStateCheckBox in a tree grid and maps the model's nullable
 * boolean to one of three states. Colors follow table selection. In editor mode an item listener
 * writes toggles back into the model. addUpdate reruns a caller's update whenever the property
 * changes within the given lifetime.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.util.ui.JBUI
import com.intellij.util.ui.ThreeStateCheckBox
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.model.uiautomation.BeCheckbox
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrDefault
import javax.swing.JComponent
import javax.swing.SwingConstants

class RdCheckBoxRenderer(val lifetime: Lifetime)  : MultiRenderer<ThreeStateCheckBox, BeCheckbox>() {
    override fun addUpdate(element: BeCheckbox, lifetime: Lifetime, update: () -> Unit) {
        element.property.change.advise(lifetime) { update() }
    }

    override fun getNewInstance(isEditor: Boolean): ThreeStateCheckBox {
        return ThreeStateCheckBox().apply {
            this.border = JBUI.Borders.empty(0, 0, 0, 0)
        }
    }

    /**
     * Example: a null value maps to DONT_CARE, so a model with no value shows the indeterminate
     * state.
     */
    fun getState(value: Boolean?) =
            when (value) {
                true -> ThreeStateCheckBox.State.SELECTED
                false -> ThreeStateCheckBox.State.NOT_SELECTED
                else -> ThreeStateCheckBox.State.DONT_CARE
            }

    override fun reset(model: BeCheckbox, enabled: Boolean, isHighlighted: Boolean, tooltip: String?, isEditor: Boolean, table: JComponent?): ThreeStateCheckBox {
        val element = getElement(isEditor)
        element.isEnabled = enabled
        val description = (model.description as? BeLabel)
        // Falls back to the literal "invalid" when the description is not a BeLabel or has no
        // text.
        element.text = description?.text?.valueOrNull ?: "invalid"
        element.setState(getState(model.property.value))
        if (isEditor) {
            // The flag ignores item events that arrive while the property is being set. A change
            // that comes back into this check box during set therefore cannot toggle the model a
            // second time.
            var cookie = false
            element.addItemListener { _ ->
                if (!cookie) {
                    cookie = true
                    // A null value counts as false, so toggling it stores true.
                    model.property.set(!(model.property.value ?: false))
                    cookie = false
                }
            }
        }
        element.isThirdStateEnabled = model.isThreeState.valueOrDefault(false)
        element.isRequestFocusEnabled = false
        element.horizontalAlignment = SwingConstants.CENTER
        element.verticalAlignment = SwingConstants.CENTER
        element.alignmentY = 0.5f
        if (isHighlighted) {
            element.foreground = UIUtil.getTableSelectionForeground()
            element.background = UIUtil.getTableSelectionBackground()
        } else {
            element.background = UIUtil.getTableBackground()
            element.foreground = UIUtil.getTableForeground()
        }

        element.isOpaque = true

        if (tooltip != null)
            element.toolTipText = tooltip
        else
            element.toolTipText = null

        return element

    }
}
