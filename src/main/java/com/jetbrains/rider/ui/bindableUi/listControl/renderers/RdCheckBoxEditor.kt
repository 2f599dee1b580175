/*
 * Table cell editor built on a centered, opaque JBCheckBox. Its delegate reads a BeCheckbox's
 * boolean into the check box and returns the selection as the edited value. reset and setValue
 * copy state directly between a given BeCheckbox and the component.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.ui.components.JBCheckBox
import com.jetbrains.rider.model.uiautomation.BeCheckbox
import javax.swing.DefaultCellEditor
import javax.swing.SwingConstants

class RdCheckBoxEditor : DefaultCellEditor(JBCheckBox()) {
    init {
        val jbCheckBox: JBCheckBox = editorComponent as JBCheckBox
        jbCheckBox.horizontalAlignment = SwingConstants.CENTER
        jbCheckBox.verticalAlignment = SwingConstants.CENTER
        jbCheckBox.isOpaque = true
        // The default delegate is detached first so that only the replacement delegate listens for
        // the check box's actions.
        jbCheckBox.removeActionListener(delegate)

        delegate = object : EditorDelegate() {
            override fun setValue(value: Any) {
                jbCheckBox.isSelected = if (value is BeCheckbox) value.property.value ?: false else false
            }

            override fun getCellEditorValue(): Any {
                return jbCheckBox.isSelected
            }
        }

        jbCheckBox.addActionListener(delegate)
    }

    fun reset(content: BeCheckbox) {
        val jbCheckBox: JBCheckBox = editorComponent as JBCheckBox
        editorComponent.isOpaque = true

        jbCheckBox.isSelected = content.property.value ?: false
    }

    fun setValue(content: BeCheckbox, value: Any?) {
        // A null or non-Boolean value leaves the model unchanged.
        value as? Boolean ?: return
        content.property.value = value
    }
}
