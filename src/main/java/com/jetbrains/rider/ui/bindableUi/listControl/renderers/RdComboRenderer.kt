/*
 * Renders a BeComboBox with a ComboBoxViewControlInRenderer created for each role. Enablement
 * comes from the model, and init receives a running count of editor resets.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeComboBox
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JTable

class RdComboRenderer(private val lifetime: Lifetime, val b: Boolean, private val project: Project, private val iconHost: IconHost) : MultiRenderer<ComboBoxViewControlInRenderer, BeComboBox>() {
    override fun getNewInstance(isEditor: Boolean): ComboBoxViewControlInRenderer {
        return ComboBoxViewControlInRenderer(lifetime, isEditor, project, iconHost)
    }

    /**
     * Counts editor-mode reset calls since the last resetCounter. For example, two editor resets
     * followed by a render pass give init the value 2.
     */
    var clickCount = 0

    override fun reset(model: BeComboBox, enabled: Boolean, isHighlighted: Boolean, tooltip: String?, isEditor: Boolean, table: JComponent?): ComboBoxViewControlInRenderer {
        val element = getElement(isEditor)
        // A model with no enabled value is treated as enabled.
        element.isEnabled = model.enabled.valueOrNull ?: true

        if (isEditor) {
            clickCount++
        }

        element.init(model, isEditor, table as? JTable, clickCount)
        return element
    }

    override fun resetCounter() {
        super.resetCounter()
        clickCount = 0
    }
}
