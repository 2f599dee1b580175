/*
 * Registers the Xamarin.Android run configuration type with a single factory. It claims only
 * runnable projects of kind XamarinAndroid. It can also add one default configuration when a
 * solution has such a project and no Xamarin.Android configuration exists yet.
 */
package com.jetbrains.rider.run.configurations.xamarin.android

import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationTypeBase
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.run.configurations.IRunConfigurationWithDefault
import com.jetbrains.rider.run.configurations.IRunnableProjectConfigurationType
import icons.RiderIcons

class XamarinAndroidConfigurationType : ConfigurationTypeBase("XamarinAndroidProject", "Xamarin.Android", "Xamarin.Android application configuration", RiderIcons.RunConfiguration.Android), IRunnableProjectConfigurationType, IRunConfigurationWithDefault {
    private val factoryConfiguration: ConfigurationFactory = XamarinAndroidConfigurationFactory(this)

    init {
        // The factory is created in the field initializer above, so it already exists when it is
        // registered here.
        addFactory(factoryConfiguration)
    }

    override fun getPriority(): IRunConfigurationWithDefault.Priority = IRunConfigurationWithDefault.Priority.Normal

    override fun isApplicable(kind: RunnableProjectKind): Boolean {
        return kind == RunnableProjectKind.XamarinAndroid
    }

    /**
     * The flag below is true when no XamarinAndroidConfiguration exists. A default is created only
     * if that holds and at least one project is XamarinAndroid. For example, with two Android
     * projects and one existing Android configuration, this returns null. A second call after a
     * successful one also returns null, because the configuration it added now exists.
     */
    override fun tryCreateDefault(projects: List<RunnableProject>, runManager: RunManager): RunnerAndConfigurationSettings? {
        val noExistingConfiguration = runManager.allConfigurationsList.none { it is XamarinAndroidConfiguration }
        if (noExistingConfiguration && projects.any { isApplicable(it.kind) }) {
            // The factory is taken from the instance that findConfigurationType returns for this
            // class, not from this object.
            val xamarinAndroidConfigurationSettings = runManager.createRunConfiguration("Android Default", ConfigurationTypeUtil.findConfigurationType(XamarinAndroidConfigurationType::class.java).factoryConfiguration)
            runManager.addConfiguration(xamarinAndroidConfigurationSettings, false)
            return xamarinAndroidConfigurationSettings
        }

        return null
    }
}
