/*
 * Connects BeComboBox view models to Swing. bind builds a ComboBoxControl tied to the given
 * lifetime and fills it from the model, while getRenderer supplies an RdComboRenderer for drawing
 * the same model inside list or tree cells.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeComboBox
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdComboRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent

class ComboBoxViewControl(private val iconHost: IconHost, private val project: Project): ViewBinder<BeComboBox>, IRendererOwner<BeComboBox> {
    override fun bind(viewModel: BeComboBox, lifetime: Lifetime): JComponent {
        // The false flag keeps the popup closed when the control is shown.
        val comboBoxControl = ComboBoxControl(lifetime, false, project, iconHost)
        comboBoxControl.init(viewModel)
        return comboBoxControl
    }

    override fun getRenderer(lifetime: Lifetime, viewModel: BeComboBox): ITreeGridRenderer<BeComboBox> = RdComboRenderer(lifetime, false, project, iconHost)
}
