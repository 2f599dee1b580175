/*
 * Copies the 'is' checkbox's selected state into changeIs on every change event, ignoring the
 * event object, so a null event is harmless.
 */
package com.jetbrains.rider.refactorings.Pages

import com.jetbrains.rider.model.refactorings.RdUseBaseTypeViewModel
import javax.swing.JCheckBox
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

internal class ChangeIsListener(private val pageModel: RdUseBaseTypeViewModel, private val isCheckbox: JCheckBox) : ChangeListener {
    override fun stateChanged(e: ChangeEvent?) {
        pageModel.changeIs.set(isCheckbox.isSelected)
    }

}
