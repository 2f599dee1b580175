/*
 * Provides a combo-box action that shows the selected solution configuration. Its popup offers an
 * edit entry followed by one entry per configuration. Choosing an entry writes the content's
 * selected configuration, which the action's label tracks through its subscription. The edit entry
 * opens the configurations dialog with a view model that routes every add and remove to the
 * content extension functions, always affecting all projects.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ex.ComboBoxAction
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.model.RdEditSolutionPropertiesContent
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent

class SelectConfigurationAndPlatformAction(val lifetime: Lifetime,
                                           val content: RdEditSolutionPropertiesContent) : ComboBoxAction() {

    private val editAction = EditAction(lifetime, content)

    init {
        // Each new selected configuration is rendered into the template presentation for as long
        // as lifetime lasts.
        content.configurationAndPlatform.advise(lifetime) {
            present(it, templatePresentation)
        }
    }

    /**
     * Rebuilt every time the popup opens, so the entries reflect configurations added or removed
     * since it last opened.
     */
    override fun createPopupActionGroup(button: JComponent?, dataContext: DataContext): DefaultActionGroup {
        val result = DefaultActionGroup()
        result.add(editAction)
        result.addSeparator()
        result.addAll(content.configurationAndPlatforms.map { (_, configuration) -> SelectAction(content, configuration) })
        return result
    }

    // only the overload taking a DataContext is expected to be used
    override fun createPopupActionGroup(button: JComponent?): DefaultActionGroup {
        throw IllegalStateException("Should not be called")
    }

    /**
     * Each entry renders its configuration through present on every update.
     */
    private class SelectAction(val content: RdEditSolutionPropertiesContent,
                               val configuration: RdConfigurationAndPlatform) : AnAction() {

        override fun update(e: AnActionEvent) {
            present(configuration, e.presentation)
        }

        override fun actionPerformed(e: AnActionEvent?) {
            // Setting the value also fires the subscription in init, which updates the combo
            // label.
            content.configurationAndPlatform.value = configuration
        }
    }

    private class EditAction(val lifetime: Lifetime,
                             val content: RdEditSolutionPropertiesContent)
        : AnAction("Edit...", "Edit solution configurations and platforms", AllIcons.Actions.Edit) {

        override fun actionPerformed(e: AnActionEvent?) {
            // Without a project in the event, nothing happens.
            e?.project?.let { project ->
                execute(lifetime, project, content)
            }
        }

        /**
         * The dialog's updateDefaultConfiguration flag becomes addNewConfiguration when adding and
         * deleteProjectConfiguration when removing.
         */
        private class MyViewModel(val content: RdEditSolutionPropertiesContent) : EditConfigurationsAndPlatformsViewModel() {
            override val affectAllProjects: Boolean
                get() = true
            override val allValues: Set<RdConfigurationAndPlatform>
                get() = content.configurationAndPlatforms.values.toSet()
            override val title: String
                get() = "Edit Solution Configurations and Platforms"
            /**
             * Any CPU is the only platform offered up front.
             */
            override val predefinedPlatforms: Iterable<String>
                get() = arrayListOf("Any CPU")

            override fun addInternal(newValue: RdConfigurationAndPlatform, baseValue: RdConfigurationAndPlatform?, updateDefaultConfiguration: Boolean) {
                content.addSolutionConfiguration(newValue, baseValue, updateDefaultConfiguration)
            }

            override fun removeInternal(oldValue: RdConfigurationAndPlatform, updateDefaultConfiguration: Boolean) {
                content.removeSolutionConfiguration(oldValue, updateDefaultConfiguration)
            }
        }

        companion object {
            fun execute(lifetime: Lifetime, project: Project, content: RdEditSolutionPropertiesContent) {
                EditConfigurationsAndPlatformsDialog(project, lifetime, MyViewModel(content)).show()
            }
        }
    }

    companion object {
        /**
         * Lets other code open the same dialog without going through the popup.
         */
        fun showEditDialog(lifetime: Lifetime, project: Project, content: RdEditSolutionPropertiesContent) {
            EditAction.execute(lifetime, project, content)
        }
    }
}
