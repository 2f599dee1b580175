package com.jetbrains.rider.ui.bindableUi

import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent

/** Builds a Swing view for a backend control model; the view follows the model for the lifetime. */
interface ViewBinder<T> {
    fun bind(viewModel: T, lifetime: Lifetime): JComponent
}
