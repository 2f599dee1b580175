/*
 * Binds a spacer model to an empty JPanel and ignores the lifetime, so the spacer only takes up
 * room, for example in grid cells that have no element.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.jetbrains.rider.model.uiautomation.BeSpacer
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JPanel

class SpacerViewControl : ViewBinder<BeSpacer> {

    override fun bind(viewModel: BeSpacer, lifetime: Lifetime): JComponent {
        return JPanel()
    }
}
