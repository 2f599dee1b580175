/*
 * Supplies one fixed "More Templates" entry to the project template dialog, and isReady is true
 * from the start. load returns a state holding only that entry. The entry's generator shows an
 * InstallTemplatesComponent bound to the shared validation error. Its Reload action reopens the
 * template dialog for the same project and item.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.common

import com.intellij.icons.AllIcons
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplate
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateGenerator
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateProvider
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateState
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialog
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialogContext
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateTransferableModel
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property

import javax.swing.Icon
import javax.swing.JComponent

class InstallTemplatesProvider : RiderProjectTemplateProvider {
    private class InstallTemplates : RiderProjectTemplate {
        override val group = ""
        override val name = "More Templates"
        override val icon: Icon
            get() = AllIcons.Actions.Download
        override val keywords: Array<String>
            get() = arrayOf(name)
        override fun createGenerator(context: ProjectTemplateDialogContext, transferableModel: ProjectTemplateTransferableModel) : RiderProjectTemplateGenerator {
            return object : InfoProjectTemplateGeneratorBase() {
                /**
                 * A new component is built on every read of component, each one bound to this
                 * generator's validationError.
                 */
                override val component: JComponent
                    get() = InstallTemplatesComponent(validationError).view

                override val expandActionName = "Reload"
                /**
                 * Queued with invokeLater, so the dialog opens after the current event has been
                 * handled rather than inside it.
                 */
                override fun expand() = application.invokeLater { ProjectTemplateDialog.show(context.project, context.item) }
            }
        }
    }

    override val isReady: Property<Boolean> = Property(true)

    override fun load(lifetime: Lifetime, context: ProjectTemplateDialogContext): IOptProperty<RiderProjectTemplateState> {
        val state = RiderProjectTemplateState(ArrayList(), ArrayList())
        // Only `new` receives an entry, and the other list stays empty.
        state.`new`.add(InstallTemplates())
        return OptProperty(state)
    }
}
