/*
 * Edits a configuration's start-browser settings through the platform's StartBrowserPanel, and
 * remembers a URL passed in from the project tab through updateStartBrowserUrl.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.ide.browsers.StartBrowserPanel
import com.intellij.ide.browsers.StartBrowserSettings
import com.intellij.ide.browsers.WebBrowser
import com.intellij.openapi.options.SettingsEditor
import com.intellij.ui.ComboboxWithBrowseButton

import javax.swing.JComponent

class DotNetProjectStartBrowserSettingsEditor : SettingsEditor<DotNetProjectConfiguration>() {
    private val myPanel = StartBrowserPanel()
    private var startBrowserUrlFromProject: String = ""
    /**
     * A stored URL only takes effect at the next resetEditorFrom call.
     */
    val updateStartBrowserUrl: (String) -> Unit = { url -> startBrowserUrlFromProject = url }

    fun setUrl(url: String) = myPanel.setUrl(url)
    fun setStartBrowserOnLaunch(flag: Boolean) = myPanel.setSelected(flag)
    fun setEnableJavaScriptDebugger(flag: Boolean) {
        myPanel.startJavaScriptDebuggerCheckBox.isSelected = flag
    }

    /**
     * Selects the first combo box entry that is a WebBrowser with this name; if the selector is
     * not a ComboboxWithBrowseButton or no entry matches, the selection is left unchanged.
     */
    fun setBrowser(browserName: String) {
        val component = myPanel
                .browserSelector
                .mainComponent as? ComboboxWithBrowseButton
        val comboBox = component?.comboBox
        if (comboBox != null) {
            for (i in 0 until comboBox.itemCount) {
                val item: Any? = comboBox.getItemAt(i)
                if (item is WebBrowser && item.name == browserName) {
                    myPanel.browserSelector.setSelected(item)
                    break
                }
            }
        }
    }

    override fun resetEditorFrom(configuration: DotNetProjectConfiguration) {
        val settings: StartBrowserSettings = configuration.parameters.startBrowserSettings
        // A non-empty URL from the project overrides the saved one by writing into the
        // configuration's settings object before the panel is filled from it.
        if(startBrowserUrlFromProject.isNotEmpty()) {
            settings.url = startBrowserUrlFromProject
        }
        myPanel.setFromSettings(settings)
    }

    override fun applyEditorTo(configuration: DotNetProjectConfiguration) {
        val params = configuration.parameters
        // Replaces the settings with a new object built from the panel's current state.
        params.startBrowserSettings = myPanel.createSettings()
    }

    override fun createEditor(): JComponent = myPanel.component
}
