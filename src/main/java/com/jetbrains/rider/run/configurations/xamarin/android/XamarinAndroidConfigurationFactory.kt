/*
 * Creates Xamarin.Android configurations, templates and new ones alike, with the same defaults:
 * empty strings for the text fields, Default deploy and Ask for the target. A new configuration
 * takes only the project from its template, not its settings.
 */
package com.jetbrains.rider.run.configurations.xamarin.android

import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.DotNetConfigurationFactoryBase

/**
 * Makes Xamarin.Android configurations with fresh parameters: deploy by default and ask for the
 * device.
 */
class XamarinAndroidConfigurationFactory(type: ConfigurationType) : DotNetConfigurationFactoryBase<XamarinAndroidConfiguration>(type) {
    /**
     * Only one instance of such a configuration runs at a time unless the user changes that.
     */
    override fun isConfigurationSingletonByDefault() = true

    override fun createConfiguration(name: String?, template: RunConfiguration): RunConfiguration =
        create(name ?: "", template.project)

    override fun createTemplateConfiguration(project: Project): RunConfiguration = create("", project)

    private fun create(name: String, project: Project) = XamarinAndroidConfiguration(name, project, this,
        XamarinAndroidConfigurationParameters("", "", DeployBehaviour.Default, DeployAndroidTargetBehaviour.Ask, "", "", project))
}
