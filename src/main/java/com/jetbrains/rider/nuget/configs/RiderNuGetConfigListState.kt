/*
 * What the config list remembers between refreshes: the path of the selected config file.
 */
package com.jetbrains.rider.nuget.configs

data class RiderNuGetConfigListState(val selectedConfigFilePath: String?)
