/*
 * Project picker form for Xamarin.Mac configurations. It is the shared project view model
 * restricted to XamarinMacOS projects, with nothing added.
 */
package com.jetbrains.rider.run.configurations.xamarin.mac

import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.RunnableProjectsModel
import com.jetbrains.rider.run.configurations.controls.ProjectSelector
import com.jetbrains.rider.run.configurations.xamarin.XamarinProjectConfigurationViewModel
import com.jetbrains.rider.util.lifetime.Lifetime

class XamarinMacConfigurationViewModel(projectSelector: ProjectSelector, runnableProjectsModel: RunnableProjectsModel, lifetime: Lifetime)
    : XamarinProjectConfigurationViewModel(projectSelector, runnableProjectsModel, lifetime, RunnableProjectKind.XamarinMacOS)
