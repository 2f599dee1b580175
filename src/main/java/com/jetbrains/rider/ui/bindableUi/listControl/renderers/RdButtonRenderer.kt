/*
 * Shows a BeButton model as a Swing JButton in a list or table cell. It copies the text and
 * mnemonic from the model's BeLabel content. In editor mode only, each click fires the model's
 * click signal.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.jetbrains.rider.model.uiautomation.BeButton
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.util.reactive.fire
import javax.swing.JButton
import javax.swing.JComponent

class RdButtonRenderer : MultiRenderer<JButton, BeButton>() {

    override fun getNewInstance(isEditor: Boolean): JButton = JButton()

    override fun reset(model: BeButton, enabled: Boolean, isHighlighted: Boolean, tooltip: String?, isEditor: Boolean, table: JComponent?): JButton {
        val element = getElement(isEditor)
        // Throws ClassCastException if the button content is not a BeLabel.
        val buttonContent: BeLabel = model.content as BeLabel
        element.text = buttonContent.text.valueOrNull ?: ""
        element.setMnemonic(buttonContent.shortcut.valueOrNull ?: '_')
        if (isEditor) {
            element.addActionListener {
                model.click.fire()
            }
        }

        return element
    }
}
