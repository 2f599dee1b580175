/*
 * Holds the settings for one Xamarin iOS run: the project to run, the project to deploy, the
 * target device, environment variables, Info.plist data and the session handler. Port, address and
 * listen mode are mutable overrides of RemoteConfiguration.
 */
package com.jetbrains.rider.run.xamarin.ios

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.run.configurations.remote.RemoteConfiguration
import com.jetbrains.rider.run.configurations.xamarin.ios.InfoPlist
import com.jetbrains.rider.run.xamarin.ios.sessions.XamarinIOSSessionHandler

class XamarinIOSExecutable(
        val runnableProject: RunnableProject,
        val mainProjectToDeploy: RunnableProject,
        override var port: Int,
        override var address: String,
        override var listenPortForConnections: Boolean,
        val envs: MutableMap<String, String>,
        val sessionHandler: XamarinIOSSessionHandler,
        val device: XamarinIOSDevice,
        val project: Project,
        val infoPlist: InfoPlist) : RemoteConfiguration
