package com.jetbrains.rider.run.configurations.xamarin.android

/**
 * Whether the application package is deployed to the device before it starts.
 */
enum class DeployBehaviour { Default, Nothing }
