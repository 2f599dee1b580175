/*
 * Binds an open-dialog button. Its content view is built through the project's ViewRegistry, and
 * each non-null dialog the model publishes is shown with a lifetime scoped to that dialog value.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.popups.ProtoViewModel
import com.jetbrains.rider.model.uiautomation.BeOpenDialogButton
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.viewNotNull
import javax.swing.JComponent

class DialogButtonViewControl(private val project: Project) : ViewBinder<BeOpenDialogButton> {
    override fun bind(viewModel: BeOpenDialogButton, lifetime: Lifetime): JComponent {
        // The content must be a ProtoViewModel; the cast rejects any other type.
        val control = ViewRegistry.getInstance(project).getView(viewModel.content as ProtoViewModel, lifetime)
        viewModel.dialog.viewNotNull(lifetime, { lt, it -> it.showDialog(project, lt) })
        return control
    }
}
