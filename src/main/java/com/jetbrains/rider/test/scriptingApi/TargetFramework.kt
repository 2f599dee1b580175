/*
 * Maps each framework choice to the string held in version, mixing .NETFramework labels with short
 * forms such as netstandard2.0 and net47.
 */
package com.jetbrains.rider.test.scriptingApi

/**
 * Represents target framework versions that could be set for a project file
 */
enum class TargetFramework(val version : String) {
  DOTNET_45(".NETFramework v4.5"),
  DOTNET_451(".NETFramework v4.5.1"),
  DOTNET_452(".NETFramework v4.5.2"),
  DOTNET_46(".NETFramework v4.6"),
  DOTNET_461(".NETFramework v4.6.1"),
  DOTNET_462(".NETFramework v4.6.2"),
  DOTNET_47(".NETFramework v4.7"),
  NETSTANDARD_20("netstandard2.0"),
  NET_47("net47")
}
