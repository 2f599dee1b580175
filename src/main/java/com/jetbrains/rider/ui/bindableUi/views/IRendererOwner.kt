package com.jetbrains.rider.ui.bindableUi.views

import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.util.lifetime.Lifetime

/** A binder that can also draw its control inside tree-grid and combo cells. */
interface IRendererOwner<T : BeControl> {
    fun getRenderer(lifetime: Lifetime, viewModel: T): ITreeGridRenderer<T>
}
