/*
 * Shows a BeColoredControl's content in one of two ways: as a Swing view with a solid background
 * colour, or as a renderer that wraps the content's own renderer. Both paths look up the content
 * in the project's ViewRegistry.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.popups.ProtoViewModel
import com.jetbrains.rider.model.uiautomation.BeColoredControl
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdColoredControlRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Color
import javax.swing.JComponent

class ColoredViewControl(private val project: Project) : ViewBinder<BeColoredControl>, IRendererOwner<BeColoredControl> {

    override fun getRenderer(lifetime: Lifetime, viewModel: BeColoredControl): ITreeGridRenderer<BeColoredControl> {
        // The registry must return a renderer for the content, because a null result makes the !!
        // throw.
        val baseRenderer = ViewRegistry.getInstance(project).getRenderer(viewModel.content, lifetime)
        @Suppress("UNCHECKED_CAST")
        return RdColoredControlRenderer(baseRenderer!!)
    }

    override fun bind(viewModel: BeColoredControl, lifetime: Lifetime): JComponent {
        val intPixelColor = viewModel.color
        // Only the r, g and b parts are used, so the colour is opaque. Each part must be in the
        // range 0 to 255, or Color throws.
        val color = Color(intPixelColor.r, intPixelColor.g, intPixelColor.b)
        val view = ViewRegistry.getInstance(project).getView(viewModel.content as ProtoViewModel, lifetime)
        view.background = color
        return view
    }
}
