package com.jetbrains.rider.run.configurations.xamarin.android

/**
 * How the device to deploy to is chosen.
 */
enum class DeployAndroidTargetBehaviour { Ask }
