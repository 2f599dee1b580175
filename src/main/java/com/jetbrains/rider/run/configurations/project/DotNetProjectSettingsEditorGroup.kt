/*
 * Builds the two-tab settings editor for a .NET project configuration, wiring the configuration
 * tab to the browser tab through updateStartBrowserUrl so a URL from the project can reach the
 * browser settings.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.openapi.options.SettingsEditorGroup
import com.intellij.openapi.project.Project

class DotNetProjectSettingsEditorGroup (project: Project) : SettingsEditorGroup<DotNetProjectConfiguration>() {
    init {
        val browserEditor = DotNetProjectStartBrowserSettingsEditor()
        addEditor("Configuration", DotNetProjectConfigurationEditor(project, browserEditor.updateStartBrowserUrl))
        addEditor("Browser / Live Edit", browserEditor)
    }
}
