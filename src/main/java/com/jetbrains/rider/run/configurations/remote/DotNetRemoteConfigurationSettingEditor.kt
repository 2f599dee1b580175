/*
 * Copies the address, port and listen flag between a DotNetRemoteConfiguration and the fields of a
 * MonoConnectRemoteForm: resetEditorFrom fills the form, and applyEditorTo writes the values back.
 */
package com.jetbrains.rider.run.configurations.remote

import com.intellij.openapi.options.SettingsEditor
import javax.swing.JComponent

class DotNetRemoteConfigurationSettingEditor : SettingsEditor<DotNetRemoteConfiguration>() {
    private val form = MonoConnectRemoteForm()


    override fun resetEditorFrom(configuration: DotNetRemoteConfiguration) {
        form.hostField.text = configuration.address
        form.portField.number = configuration.port
        form.listenForConnectionsBox.isSelected = configuration.listenPortForConnections
    }

    override fun applyEditorTo(configuration: DotNetRemoteConfiguration) {
        configuration.address = form.hostField.text
        configuration.port = form.portField.number
        configuration.listenPortForConnections = form.listenForConnectionsBox.isSelected
    }

    /**
     * The form is built once per editor, so every call returns the same panel.
     */
    override fun createEditor(): JComponent
        = form.rootPanel
}
