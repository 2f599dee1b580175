/*
 * Copies the address, port and listen flag between a DotNetRemoteConfiguration and the fields of a
 * MonoConnectRemoteForm: resetEditorFrom fills the form, and applyEditorTo writes the values back.
 */
package com.jetbrains.rider.run.configurations.remote

import com.intellij.openapi.options.SettingsEditor
import javax.swing.JComponent

class DotNetRemoteConfigurationSettingEditor : SettingsEditor<DotNetRemoteConfiguration>() {
    private val form = MonoConnectRemoteForm()


    override fun resetEditorFrom(s: DotNetRemoteConfiguration) {
        form.hostField.text = s.address
        form.portField.number = s.port
        form.listenForConnectionsBox.isSelected = s.listenPortForConnections
    }

    override fun applyEditorTo(s: DotNetRemoteConfiguration) {
        s.address = form.hostField.text
        s.port = form.portField.number
        s.listenPortForConnections = form.listenForConnectionsBox.isSelected
    }

    /**
     * The form is built once per editor, so every call returns the same panel.
     */
    override fun createEditor(): JComponent
        = form.rootPanel
}
