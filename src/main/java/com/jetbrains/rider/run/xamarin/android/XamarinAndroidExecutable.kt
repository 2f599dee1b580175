/*
 * Holds the settings for one Xamarin Android launch: deploy and target behaviour, default emulator
 * and device names, the project to run and its program arguments. It also provides the port,
 * address and listen flag required by RemoteConfiguration.
 */
package com.jetbrains.rider.run.xamarin.android

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.run.configurations.remote.RemoteConfiguration
import com.jetbrains.rider.run.configurations.xamarin.android.DeployAndroidTargetBehaviour
import com.jetbrains.rider.run.configurations.xamarin.android.DeployBehaviour

/**
 * Every property is a var, so the settings can be changed after construction.
 */
class XamarinAndroidExecutable(var deployBehaviour: DeployBehaviour,
                               var deployTargetBehaviour: DeployAndroidTargetBehaviour,
                               var defaultEmulatorToRun: String,
                               var defaultConnectedDeviceToRun: String,
                               var runnableProject: RunnableProject,
                               var project: Project,
                               var programParameters: List<String>,
                               override var port: Int,
                               override var address: String,
                               override var listenPortForConnections: Boolean) : RemoteConfiguration
