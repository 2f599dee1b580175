/*
 * A settings page that edits three values held by the shared IdeaBackendSettings object: an IDEA
 * folder, a plugin file and a VM options string. The fields are filled from the settings once, in
 * the constructor. isModified compares what is typed with the stored values, and apply copies the
 * typed text back. The platform gets the panel through createComponent.
 */
package com.jetbrains.rider.internal.ideaServer

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.LabeledComponent
import com.intellij.openapi.ui.TextFieldWithBrowseButton

import java.awt.BorderLayout
import javax.swing.BoxLayout
import javax.swing.JPanel
import javax.swing.JTextField

class IdeaBackendSettingsConfigurable(project: Project) : Configurable {

    private val panel = JPanel()
    private val ideaPathChooser = TextFieldWithBrowseButton()
    private val pluginPathChooser = TextFieldWithBrowseButton()
    private val vmOptionsEditor = JTextField()
    /**
     * Every read and write below goes through this one instance, so the values apply wherever
     * getInstance is used.
     */
    private val backendSettings = IdeaBackendSettings.getInstance()

    init {
        panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)

        panel.add(LabeledComponent.create(ideaPathChooser, "IDEA path:", BorderLayout.WEST))
        // The fields are only filled here, when the page is built, and are not filled again later.
        ideaPathChooser.text = backendSettings.ideaPath
        // The chooser accepts a single folder and shows hidden files.
        ideaPathChooser.addBrowseFolderListener("Select IDEA installation path", "Select IDEA installation path",
            project, FileChooserDescriptorFactory.createSingleFolderDescriptor().withShowHiddenFiles(true))

        panel.add(LabeledComponent.create(pluginPathChooser, "Plugin path:", BorderLayout.WEST))
        pluginPathChooser.text = backendSettings.pluginPath
        // The chooser accepts a single file of any type.
        pluginPathChooser.addBrowseFolderListener("Select rdserver plugin jar", "Select rdserver plugin jar",
            project, FileChooserDescriptorFactory.createSingleFileDescriptor())

        vmOptionsEditor.text = backendSettings.vmOptions
        panel.add(LabeledComponent.create(vmOptionsEditor, "VM options:", BorderLayout.WEST))
    }

    /**
     * The comparison is an exact string match, so even an added trailing space counts as a change.
     */
    override fun isModified() =
            ideaPathChooser.text != backendSettings.ideaPath ||
            pluginPathChooser.text != backendSettings.pluginPath ||
            vmOptionsEditor.text != backendSettings.vmOptions


    override fun getDisplayName() = "IDEA backend"

    override fun createComponent(): JPanel = panel

    /**
     * The text is stored exactly as typed, with no checks, so an empty field stores an empty
     * string.
     */
    override fun apply() {
        backendSettings.ideaPath = ideaPathChooser.text
        backendSettings.pluginPath = pluginPathChooser.text
        backendSettings.vmOptions = vmOptionsEditor.text
    }
}
