/*
 * Gives each debugger worker platform its executable file name.
 */
package com.jetbrains.rider.debugger

enum class DebuggerWorkerPlatform(val assemblyName: String) {
  X86("JetBrains.Debugger.Worker32c.exe"),
  X64("JetBrains.Debugger.Worker64c.exe"),
  AnyCpu("JetBrains.Debugger.Worker.exe")
}
