/*
 * Turns a list of button descriptions into a vertical column of mutually exclusive radio buttons
 * bound to one optional property. The button whose type equals the property's current value starts
 * selected, and selecting any button writes its type into the property. The first enabled button
 * becomes the focus target, so the focus target is null when every button is disabled.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.util.ui.JBUI
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty

import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.ButtonGroup
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JRadioButton

open class RadioButtonPage<T : Any>(
    lifetime: Lifetime,
    property: IOptProperty<T>,
    vararg buttons: ButtonPageButtonInfo<T>
) : JPanel(
    GridBagLayout()
), IRefactoringPage {
    private var myFirstButton: JComponent? = null

    override val focusableComponent: JComponent?
        get() = myFirstButton

    init {
        val c = GridBagConstraints()
        c.insets = JBUI.insets(0, 0, 0, 0)
        c.weightx = 1.0
        c.weighty = 0.0
        c.fill = GridBagConstraints.NONE
        c.anchor = GridBagConstraints.NORTHWEST
        c.gridx = 0
        c.gridy = 0
        val buttonGroup = ButtonGroup()
        for (info in buttons) {
            val button = JRadioButton()
            button.text = info.name
            button.isEnabled = info.isEnabled
            // If no type equals the current value, no button starts selected.
            if (info.type == property.valueOrNull) {
                button.isSelected = true
            }
            button.mnemonic = info.mnemonic
            if (button.isEnabled && myFirstButton == null) myFirstButton = button

            // Change events also fire on rollover and press, so only the selected state writes; a
            // deselect needs no write because the group has just selected another button.
            button.addChangeListener {
                val selected = button.isSelected
                if (selected) {
                    property.set(info.type)
                }
            }

            buttonGroup.add(button)
            add(button, c)
            // Each button goes one row lower in column 0, giving a single vertical stack.
            c.gridy++
        }
    }
}
