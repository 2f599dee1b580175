/*
 * Ties a Xamarin.Android run configuration to its parameters. The editor and executor factory are
 * handed to the base class. Checking, reading and writing each run the base class step first and
 * then the parameters' step, so the parameter fields share the configuration's XML element with
 * the base settings.
 */
package com.jetbrains.rider.run.configurations.xamarin.android

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.RiderRunConfiguration
import com.jetbrains.rider.run.configurations.xamarin.XamarinConfiguration
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidRunManager
import org.jdom.Element

/**
 * Runs or debugs a Xamarin.Android project on a device or emulator. Checking and saving go to
 * the parameters after the base class.
 */
class XamarinAndroidConfiguration(name: String, project: Project, factory: ConfigurationFactory,
                                  val parameters: XamarinAndroidConfigurationParameters)
    : RiderRunConfiguration(name, project, factory, { XamarinAndroidConfigurationEditor(it) },
        XamarinAndroidExecutorFactory(parameters, project.getComponent(XamarinAndroidRunManager::class.java), project)),
      XamarinConfiguration {

    // Exposes the same parameters object through the XamarinConfiguration interface, typed as the
    // Android subclass.
    override val xamarinParameters: XamarinAndroidConfigurationParameters = parameters

    override fun checkConfiguration() {
        super<RiderRunConfiguration>.checkConfiguration()
        parameters.validate()
    }

    override fun readExternal(element: Element) {
        super<RiderRunConfiguration>.readExternal(element)
        parameters.readExternal(element)
    }

    override fun writeExternal(element: Element) {
        super<RiderRunConfiguration>.writeExternal(element)
        parameters.writeExternal(element)
    }
}
