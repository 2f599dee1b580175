/*
 * Copies the 'typeof' checkbox's selected state into changeTypeOf on every change event the
 * checkbox fires, reading the box directly and never the possibly null event.
 */
package com.jetbrains.rider.refactorings.Pages

import com.jetbrains.rider.model.refactorings.RdUseBaseTypeViewModel
import javax.swing.JCheckBox
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

internal class ChangeTypeOfListener(private val pageModel: RdUseBaseTypeViewModel,
                           private val typeofCheckbox: JCheckBox)
    : ChangeListener {
    override fun stateChanged(e: ChangeEvent?) {
        pageModel.changeTypeOf.set(typeofCheckbox.isSelected)
    }
}
