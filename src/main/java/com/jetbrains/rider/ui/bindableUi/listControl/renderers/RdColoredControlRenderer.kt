/*
 * Wraps another tree grid renderer. It renders the BeColoredControl's inner content with the same
 * arguments, then paints the resulting component's background in the model's RGBA color.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.jetbrains.rider.model.uiautomation.BeColoredControl
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.ui.bindableUi.views.ITreeGridRenderer
import java.awt.Color
import javax.swing.JComponent

class RdColoredControlRenderer(
        renderer: ITreeGridRenderer<in BeControl>
) : ITreeGridRenderer<BeColoredControl> {

    /**
     * The in-projected renderer already accepts any BeControl; the cast only restates that as a
     * plain type.
     */
    @Suppress("UNCHECKED_CAST")
    val renderer = renderer as ITreeGridRenderer<BeControl>

    override fun reset(model: BeColoredControl, enabled: Boolean, isHighlighted: Boolean, tooltip: String?, isEditor: Boolean, table: JComponent?): JComponent? {
        val component = renderer.reset(model.content, enabled, isHighlighted, tooltip, isEditor, table)
        val color = model.color.run { Color(r, g, b, a) }
        component?.background = color
        return component
    }
}
